/*
 * Draws a month calendar inside a FrameLayout. It inflates calendar_mainview, reads styled
 * attributes, fills a weekday header and shows a table of at most six rows of seven cells for the
 * month held in currentCalendar. setDate and the navigation bar callbacks move that month, update
 * the title and run GetDatesByMonthUseCase. MonthSubscriber then stores the returned dates and
 * calls refreshCalendar, which rebuilds the cells, activates the cells of those dates and reveals
 * the table. A tapped cell becomes selected, the previous one is found by its Date tag and
 * deselected, and the date goes to the ICalendarListener.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HanisaulandCalendar extends FrameLayout implements IMarkableDates, TwoWayNavigationListerner {

    // ButterKnife
    @BindView(R.id.calendar_navbar) TwoWayNavigationBar mNavbar;
    @BindView(R.id.calendar_title_divider) View mTitleDivider;
    @BindView(R.id.calendar_weekdays_row) ViewGroup mWeekDaysRow;
    @BindView(R.id.calendar_table) TableLayout mDatesTable;
    @BindBool(R.bool.isTabletMode) boolean isTabletMode;
    @BindColor(R.color.colorBlack) int colorBlack;
    @BindDimen(R.dimen.text_default) float defaultTextSize;

    public final String TAG = this.getClass().getSimpleName();

    // -------- Private fields
    private final Context mContext;
    private LayoutInflater inflater;

    /**
     * Date of the selected cell. It also serves as the tag used to look that cell up again and
     * clear its selected state.
     */
    private Date selectedDate = null;
    /**
     * Dates returned for the shown month, kept so that refreshCalendar can mark them after
     * rebuilding the cells. The initial empty array makes markeDates do nothing.
     */
    private Date[] currentDates = new Date[] {};

    private GetDatesByMonthUseCase getDatesByMonthUseCase;
    private ICalendarListener calendarListener;
    /**
     * Holds the shown month. addCellView moves its day while cells are built, and
     * initCurrentMonthTable restores the saved time afterwards.
     */
    private CurrentLocalCalendar currentCalendar;
    // -------- Private fields

    // -------- default value fields
    private boolean renderEmptyRows;
    private float titleTextSize;
    private int titleTextColor;
    private String titleTextTypefaceAsset;
    /**
     * A Calendar weekday number (default 1) for the first column. Both the header names and the
     * cell offsets use it.
     */
    private int startDayOfWeek;
    private int titleDividerColor;
    private int titleDividerVisibility;
    private int cellViewId;
    private String cellTextviewTag;
    private int cellBackgroundId;
    private int dayViewLayoutId;
    private String dayViewLayoutTextViewTag;

    public HanisaulandCalendar(Context context) {
        // Continues through the two-argument constructor with no attributes, which passes
        // defStyleAttr 0 to the superclass.
        this(context, null);
    }

    public HanisaulandCalendar(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * XML Inflated constructor
     */
    public HanisaulandCalendar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initialize(attrs);
    }

    public HanisaulandCalendar(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initialize(attrs);
    }

    /**
     * Order matters: the view and resource fields must be bound before getAttributes reads them,
     * and currentCalendar must exist before getCurrentTitle runs.
     */
    private void initialize(AttributeSet attrs) {
        // All Calendar widget elements are included when inflating
        ButterKnife.bind(this, inflater.inflate(R.layout.calendar_mainview, this, true));

        // colorBlack, the default divider color read in here, is only set by the ButterKnife bind
        // above.
        getAttributes(attrs);

        getCurrentLocalCalendar();

        mNavbar.setTitle(getCurrentTitle());
        initializeTitle();
        initializeWeekDays();

        // The table stays hidden until a MonthSubscriber result calls refreshCalendar.
        mDatesTable.setVisibility(GONE);

        // In the layout editor no use case is created and no dates load, so only the title and the
        // weekday header appear.
        if (!isInEditMode()) {
            getDatesByMonthUseCase = new GetDatesByMonthUseCase(DatabaseManager.getInstance());
            // Only tablet mode loads the current month at once. Otherwise the table stays hidden
            // until setDate or a navigation callback starts a load.
            if (isTabletMode) {
                mNavbar.setTitle(getCurrentTitle());

                if (!this.isInEditMode()) {
                    getDatesByMonthUseCase.execute(new MonthSubscriber(), new Date(currentCalendar.getTimeInMillis()));
                }

                getCurrentLocalCalendar();
            }
        }
    }

    private void getAttributes(AttributeSet attrs) {
        // -------- get all attributes
        final TypedArray typedArray =
                mContext.obtainStyledAttributes(attrs, R.styleable.HanisaulandCalendar);

        this.renderEmptyRows = typedArray.getBoolean(R.styleable.HanisaulandCalendar_hc_renderEmptyRows, false);
        this.titleDividerColor = typedArray.getColor(R.styleable.HanisaulandCalendar_hc_titleDividerColor, colorBlack);
        // The XML integer goes through convertToVisibility: 0 gives VISIBLE, 1 gives INVISIBLE,
        // and any other value, including the default 2, gives GONE.
        this.titleDividerVisibility = convertToVisibility(typedArray.getInteger(R.styleable.HanisaulandCalendar_hc_titleDividerVisibility, 2));

        // Week day view
        this.dayViewLayoutId = typedArray.getResourceId(R.styleable.HanisaulandCalendar_hc_weekDayView, 0);
        this.dayViewLayoutTextViewTag = typedArray.getString(R.styleable.HanisaulandCalendar_hc_weekDayViewTextViewTag);

        this.startDayOfWeek = typedArray.getInteger(R.styleable.HanisaulandCalendar_hc_startDayOfWeek, 1);
        this.cellBackgroundId = typedArray.getResourceId(R.styleable.HanisaulandCalendar_hc_cellBackground, 0);
        // Cell View via Layout Resources
        this.cellViewId = typedArray.getResourceId(R.styleable.HanisaulandCalendar_hc_cellView, 0);
        this.cellTextviewTag = typedArray.getString(R.styleable.HanisaulandCalendar_hc_cellTextViewTag);

        // All reads happen above this line, because the TypedArray must not be used after recycle.
        typedArray.recycle();
        // -------- end get all attributes
    }

    private int convertToVisibility(int visibilityId) {
        switch (visibilityId) {
            case 1:
                return View.INVISIBLE;
            case 0:
                return View.VISIBLE;
            default:
                return View.GONE;
        }
    }

    private void getCurrentLocalCalendar() {
        currentCalendar = new CurrentLocalCalendar(mContext);
        currentCalendar.setTimeToZero();
    }

    private void initializeTitle() {
        mTitleDivider.setVisibility(titleDividerVisibility);
        this.setTitleDividerColor(titleDividerColor);

        mNavbar.addNavigationListener(this);
    }

    private void initializeWeekDays() {
        // Clearing first keeps a repeated call from appending a second set of seven headers.
        mWeekDaysRow.removeAllViews();

        if (dayViewLayoutId != 0) {
            for (int i = 0; i < 7; i++) {

                View view = inflater.inflate(dayViewLayoutId, mWeekDaysRow, false);

                TextView textView = view.findViewWithTag(dayViewLayoutTextViewTag);
                textView.setText(getDayOfWeek(startDayOfWeek + i));
                // Weight 1 on each of the seven views makes them share the row width equally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height, 1);
                mWeekDaysRow.addView(view, i, layoutParams);
            }
        }
    }

    /**
     * getWeekdays is indexed by the Calendar constants SUNDAY = 1 through SATURDAY = 7, and index
     * 0 is empty. Copying Saturday into slot 0 lets the value wrap with % 7. For example, with
     * startDayOfWeek 2 and i = 6 the index is 8 % 7 = 1, which is Sunday. The names are always
     * German.
     */
    private String getDayOfWeek(int dayOfWeek) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.GERMANY);
        String[] weekdays = symbols.getWeekdays();
        weekdays[0] = weekdays[7];
        return weekdays[dayOfWeek % 7];
    }

    /**
     * Main instruction to show Calendar view
     */
    private void refreshCalendar() {
        // Cells must be rebuilt before marking, because markeDates finds cells through the Date
        // tags that addCellView sets.
        initCurrentMonthTable();
        markeDates(currentDates);
        mDatesTable.setVisibility(VISIBLE);
    }

    private String getCurrentTitle() {
        return currentCalendar.getMonthName() + " " + currentCalendar.get(Calendar.YEAR);
    }

    private void setTitleDividerColor(int titleDividerColor) {
        // Only a LayerDrawable background with layers btn_foreground or btn_shadow is recolored;
        // any other background is left unchanged.
        if (mTitleDivider.getBackground() instanceof LayerDrawable) {
            LayerDrawable gradient = (LayerDrawable) mTitleDivider.getBackground();
            GradientDrawable fore = (GradientDrawable) gradient.findDrawableByLayerId(R.id.btn_foreground);
            GradientDrawable sh = (GradientDrawable) gradient.findDrawableByLayerId(R.id.btn_shadow);
            if (fore != null)
                fore.setColor(titleDividerColor);
            if (sh != null)
                sh.setColor(titleDividerColor);
            mTitleDivider.setBackground(mTitleDivider.getBackground());
        }
    }

    private void initCurrentMonthTable() {

        //get saved time
        long timeData = currentCalendar.getTimeInMillis();
        currentCalendar.setTimeToZero();
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

        int monthDays = currentCalendar.getLastDayOfMonth();

        //get first day of week matrix offset
        int startOffset = (currentCalendar.get(Calendar.DAY_OF_WEEK) - startDayOfWeek + 7) % 7;
        // Counts the blank cells after the last day. For a 31-day month with offset 2: (7 - 33 %
        // 7) % 7 = (7 - 5) % 7 = 2. The outer % 7 turns 7 into 0 when the last row is exactly
        // full.
        int endOffset = (7 - (startOffset + monthDays) % 7) % 7;

        // The number of rows needed. In the example, ceil(33 / 7) = 5, so the sixth table row is
        // hidden.
        int matrixRows = (int) Math.round(Math.ceil((double) (startOffset + monthDays) / 7));
        int baseDate = 1;

        // mDatesTable must hold at least six TableRow children, each with seven cells.
        for (int i = 0; i < 6; i++) {
            TableRow row = (TableRow) mDatesTable.getChildAt(i);

            if (i >= matrixRows) {
                // If this is a needless rows
                row.setVisibility(GONE);
                row.setBackground(null);
            } else if (i < matrixRows - 1) {
                // If this is not last render row
                row.setVisibility(VISIBLE);
                row.setBackgroundResource(R.drawable.calendar_month_bottom_boarder);
            } else {
                // Last render row
                row.setVisibility(VISIBLE);
                row.setBackground(null);
            }

            for (int j = 0; j < 7; j++)
                if ((i == 0 && j < startOffset) || (i == matrixRows - 1 && j >= 7 - endOffset)) {
                    addSpareView(row, j);
                } else {
                    addCellView(row, cellViewId, j, baseDate++);
                }

        }

        //Return Default time
        currentCalendar.setTime(new Date(timeData));
    }

    /**
     * Add a default cell "no number of viewcell" (e.g.last cells of a month-row
     *
     * @param row       TableRow View
     * @param dayOfWeek The current position
     */
    private void addSpareView(TableRow row, int dayOfWeek) {
        View c_view = row.getChildAt(dayOfWeek);

        // A cell is either a FrameLayout whose first child is the TextView, or a bare TextView.
        // Both forms get their text cleared.
        if (c_view instanceof FrameLayout) {
            TextView tv = (TextView) ((ViewGroup) c_view).getChildAt(0);
            tv.setBackground(null);
            tv.setText("");
        } else {
            ((TextView) c_view).setText("");
        }

        c_view.setBackgroundColor(Color.TRANSPARENT);
        c_view.setOnClickListener(null);
        // Clearing the outer view's tag and listener keeps a blank cell from matching a Date
        // lookup or reacting to taps through this view.
        c_view.setTag(null);
    }

    /**
     * Add a CellView (e.g. day-view) with date-number to parent-row
     *
     * @param row        TableRowView
     * @param cellViewID layout resource id (R.layout....)
     * @param dayOfWeek  The current position of cell
     * @param monthDate  the date(day-number base on 1)
     */
    private void addCellView(TableRow row, int cellViewID, int dayOfWeek, int monthDate) {
        // The calendar is moved to the cell's day and zeroed, so the Date tag is midnight and can
        // equal the dates that normalize produces. findViewWithTag compares tags with equals.
        currentCalendar.set(Calendar.DAY_OF_MONTH, monthDate);
        currentCalendar.setTimeToZero();
        Date date = new Date(currentCalendar.getTimeInMillis());
        View c_view = row.getChildAt(dayOfWeek);
        if (cellViewID != 0) {
            // The old child is replaced at the same index by a freshly inflated view, so every
            // refresh discards the previous cell's selected and activated states.
            row.removeView(c_view);

            c_view = inflater.inflate(cellViewID, row, false);

            //Search Cell layout for TextView to add data
            TextView cellTextview = c_view.findViewWithTag(cellTextviewTag);
            cellTextview.setText(String.valueOf(monthDate));
            cellTextview.setTag(date);
            row.addView(c_view, dayOfWeek);

            // The listener sits on the inner text view that carries the Date tag, so
            // onCellViewSelected can read the date directly.
            cellTextview.setOnClickListener(view -> onCellViewSelected(view));
            cellTextview.setBackgroundResource(cellBackgroundId);

            if (cellTextview == null)
                throw new NullPointerException("CellViewLayout don't contains a View taged with " + cellTextviewTag);
        }
    }

    private void onCellViewSelected(View item) {
        Date tag = (Date) item.getTag();
        View newSelectedView;

        // If the tapped view has no tag but is a group, the first descendant with a Date tag is
        // selected instead. Otherwise the tapped view itself is selected, even when its tag is
        // null.
        if ((tag == null) && (item instanceof ViewGroup)) {
            newSelectedView = findViewByTagClass((ViewGroup) item, Date.class);
            if (newSelectedView != null)
                tag = (Date) newSelectedView.getTag();
        } else {
            newSelectedView = item;
        }

        // The previous cell is found by its Date. After a month change it may no longer be in the
        // table, and then nothing is deselected.
        if (selectedDate != null) {
            View actualSelectedView = mDatesTable.findViewWithTag(selectedDate);
            if (actualSelectedView != null) {
                actualSelectedView.setSelected(false);
            }
        }

        selectedDate = tag;

        if (newSelectedView != null)
            newSelectedView.setSelected(true);

        // Without a listener the selection still changes; only the callback is skipped.
        if (calendarListener != null)
            calendarListener.onDaySelected(selectedDate);
    }

    /**
     * find View by tagclass recursive. Param item doesn't become
     * checked.
     *
     * @return null or found View
     */
    private View findViewByTagClass(ViewGroup item, Class<?> clazz) {
        View result = null;

        final int last = item.getChildCount();
        // Searches depth-first; the result == null condition stops the scan at the first match.
        for (int i = 0; i < last && result == null; i++) {
            View child = item.getChildAt(i);
            if (clazz.isInstance(child.getTag())) {
                result = child;
            } else if (child instanceof ViewGroup) {
                result = findViewByTagClass((ViewGroup) child, clazz);
            }
        }

        return result;
    }

    // Observer pattern to get a callback method when a date was selects
    public void setISelectedDateListener(ICalendarListener listener) {
        calendarListener = listener;
    }

    /**
     * Moves to the month of the given date, zeroes its time, updates the title and loads that
     * month's dates.
     */
    public void setDate(Date date) {
        currentCalendar.setTime(date);
        currentCalendar.setTimeToZero();

        mNavbar.setTitle(getCurrentTitle());
        getDatesByMonthUseCase.execute(new MonthSubscriber(), new Date(currentCalendar.getTimeInMillis()));
    }

    /**
     * Sets the time of day of the date to 00:00:00.000.
     * Required to compare dates
     */
    private void normalize(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        date.setTime(cal.getTimeInMillis());
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Activates the cell view of the given date, if it is shown.
     */
    @Override
    public void markeDate(Date date) {
        // Normalizing first lets a Date with any time of day equal a cell's midnight tag.
        normalize(date);
        View vDate = mDatesTable.findViewWithTag(date);
        if (vDate != null) {
            vDate.setActivated(true);
        }
    }


    @Override
    public void markeDates(Date[] dates) {
        for (Date date : dates) {
            markeDate(date);
        }
    }

    @Override
    public void unmarkeDate(Date date) {
        normalize(date);
        View vDate = mDatesTable.findViewWithTag(date);
        if (vDate != null) {
            vDate.setActivated(false);
        }
    }

    @Override
    public void unmarkeDates(Date[] dates) {
        for (Date date : dates)
            unmarkeDate(date);
    }

    @Override
    public void onBackward() {
        // Calendar.add clamps the day to the new month's length, so 31 March becomes 28 or 29
        // February. The title uses only the month and the year.
        currentCalendar.add(Calendar.MONTH, -1);

        mNavbar.setTitle(getCurrentTitle());
        getDatesByMonthUseCase.execute(new MonthSubscriber(), new Date(currentCalendar.getTimeInMillis()));
    }

    @Override
    public void onForward() {
        // Same flow as onBackward, one month ahead.
        currentCalendar.add(Calendar.MONTH, +1);

        mNavbar.setTitle(getCurrentTitle());
        getDatesByMonthUseCase.execute(new MonthSubscriber(), new Date(currentCalendar.getTimeInMillis()));
    }

    TwoWayNavigationBar getmNavbar() {
        return mNavbar;
    }

    private class MonthSubscriber extends DefaultSubscriber<Date[]> {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onNext(Date[] data) {
            // Replaces the stored dates and redraws the whole month with them.
            currentDates = data;

            refreshCalendar();
        }
    }

}
