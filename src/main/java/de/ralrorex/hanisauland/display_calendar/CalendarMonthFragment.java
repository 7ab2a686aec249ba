/*
 * Shows a month grid through HanisaulandCalendar. It starts at the date from the arguments, or at
 * now when there are none. Left and right swipes page the month by pressing the calendar's
 * navigation bar buttons. On resume the host activity, if it implements ICalendarListener, is
 * registered as the calendar's selected-date listener.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;

import java.util.Date;

public class CalendarMonthFragment extends Fragment implements SwipeOnTouchListener.OnSwipeListener {

    public static final String TAG = "CalendarMonthFragment";
    /**
     * Stored as milliseconds, like the day fragment's argument but under a different key.
     */
    private static final String DATE_ARGS = "DATE";
    @BindView(R.id.calendarView)
    HanisaulandCalendar mCalendarView;
    @BindBool(R.bool.isTabletMode)
    boolean isTabletMode;
    /**
     * Used as is when the fragment has no arguments.
     */
    private Date selectedDate = new Date();

    /**
     * A null date throws NullPointerException on getTime.
     */
    public static CalendarMonthFragment newInstance(Date date) {
        Bundle args = new Bundle();
        args.putLong(DATE_ARGS, date.getTime());
        CalendarMonthFragment calendarFragmentMonth = new CalendarMonthFragment();
        calendarFragmentMonth.setArguments(args);
        return calendarFragmentMonth;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_fragment_month, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            selectedDate = new Date(getArguments().getLong(DATE_ARGS));
        }
        // Unlike the day fragment, swipes are handled on tablets as well.
        view.setOnTouchListener(new SwipeOnTouchListener(this));
        mCalendarView.setDate(selectedDate);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() instanceof ICalendarListener) {
            mCalendarView.setISelectedDateListener((ICalendarListener) getContext());
        }
    }

    @Override
    public void swipeDetected(int swipeType) {
        // Left and right swipes page the month; up and down swipes are only logged.
        switch (swipeType) {
            case SwipeOnTouchListener.SWIPE_LEFT:
                Log.d(TAG, "swipeDetected: left swipe");
                // A left swipe pages forward and a right swipe back, the same as in the day view.
                mCalendarView.getmNavbar().nextButtonClicked();
                break;
            case SwipeOnTouchListener.SWIPE_RIGHT:
                Log.d(TAG, "swipeDetected right swipe");
                mCalendarView.getmNavbar().prevButtonClicked();
                break;
            case SwipeOnTouchListener.SWIPE_UP:
                Log.d(TAG, "swipeDetected up swipe");
                break;
            case SwipeOnTouchListener.SWIPE_DOWN:
                Log.d(TAG, "swipeDetected down swipe");
                break;
        }
    }
}
