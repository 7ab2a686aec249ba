/*
 * Shows one day's events in a list, with a navigation bar to step a day forward or back, and swipe
 * gestures doing the same on phones. A CurrentLocalCalendar holds the shown day. setDate,
 * onForward and onBackward change that day and start GetDatesByDayUseCase with a new
 * EventSubscriber, whose onNext hands the events to renderEvents. renderEvents fills the list the
 * ViewSwitcher shows next, switches to it with the animations chosen by setAnimationDirection, and
 * sets the title. Tapping an event reports its id to the host through ICalendarListener, which is
 * taken in onResume and dropped in onDetach.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDayFragment extends Fragment implements TwoWayNavigationListerner, IAnimationDirection, SwipeOnTouchListener.OnSwipeListener {

    public static final String TAG = "CalendarDayFragment";
    /**
     * Key shared by the creation arguments and the saved instance state.
     */
    private static final String DATE_ARGS = "DATE_ARGS";
    private Animation inAnimation;
    private Animation outAnimation;
    @BindView(R.id.list_navbar)
    TwoWayNavigationBar mNavbar;
    @BindView(R.id.calendar_list_view)
    ViewSwitcher listSwitcher;
    @BindBool(R.bool.isTabletMode)
    boolean isTabletMode;
    private CurrentLocalCalendar currentLocalCalendar;
    /**
     * Millisecond time of the day shown when the view was last destroyed, or 0 when none is
     * pending; onCreateView consumes and resets it.
     */
    private long DATE_LAST_POSITION_ARGS = 0L;
    private ICalendarListener eventSelectedListener;
    private GetDatesByDayUseCase getDatesByDayUseCase;

    /**
     * The date is stored as milliseconds; a null date throws NullPointerException here.
     */
    public static CalendarDayFragment newInstance(Date date) {
        Bundle args = new Bundle();
        args.putLong(DATE_ARGS, date.getTime());
        CalendarDayFragment calendarFragmentDay = new CalendarDayFragment();
        calendarFragmentDay.setArguments(args);
        return calendarFragmentDay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_fragment_day, container, false);
        ButterKnife.bind(this, view);
        // Both objects must exist before setDate below, which uses them.
        getDatesByDayUseCase = new GetDatesByDayUseCase(DatabaseManager.getInstance());
        currentLocalCalendar = new CurrentLocalCalendar(getContext());
        // Later sources override earlier ones: argument or now, then saved state, then the value
        // kept from onDestroyView. For example, if the view was destroyed while showing the 5th
        // and the argument says the 3rd, the 5th is shown.
        Date date = getArguments() != null ? new Date(getArguments().getLong(DATE_ARGS)) : new Date();
        // A saved date (the day shown before the fragment was recreated) wins over the argument.
        if (savedInstanceState != null && savedInstanceState.containsKey(DATE_ARGS)) {
            date = new Date(savedInstanceState.getLong(DATE_ARGS));
        }
        if (DATE_LAST_POSITION_ARGS != 0) {
            date = new Date(DATE_LAST_POSITION_ARGS);
            DATE_LAST_POSITION_ARGS = 0;
        }
        setDate(date);
        // Tablets show a shadow; phones instead get swipe navigation.
        if (isTabletMode) { // show shadow
            view.findViewById(R.id.calendar_day_shadow).setVisibility(View.VISIBLE);
        } else {
            // only listen on swipe, if it is not a tablet
            view.setOnTouchListener(new SwipeOnTouchListener(this));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // save last date to display when the view is recreated
        DATE_LAST_POSITION_ARGS = currentLocalCalendar.getTimeInMillis();
    }

    /**
     * The host becomes the event listener only if it implements ICalendarListener; otherwise event
     * taps do nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        mNavbar.addNavigationListener(this);
        if (getContext() instanceof ICalendarListener) {
            eventSelectedListener = (ICalendarListener) getContext();
        }
    }

    /**
     * Builds titles such as "5. May" from the day of month and the capitalized month name in the
     * device locale.
     */
    private String getCurrentDayTitleString() {
        return currentLocalCalendar.get(Calendar.DAY_OF_MONTH) + ". " + currentLocalCalendar.getMonthName();
    }

    /**
     * Guarded because the calendar exists only once onCreateView has run; the navigation listener
     * added in onResume is removed here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (currentLocalCalendar != null) {
            mNavbar.removeNavigationListener(this);
            outState.putLong(DATE_ARGS, currentLocalCalendar.getTimeInMillis());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The listener is cleared and the use case unsubscribed; the null check covers a fragment
     * whose view was never created.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        eventSelectedListener = null;
        if (getDatesByDayUseCase != null)
            getDatesByDayUseCase.unsubscribe();
    }

    private void renderEvents(List<Event> list) {
        // Both lists get the click listener because either may be the visible one after the
        // switch.
        ListView nextListView = (ListView) listSwitcher.getNextView();
        ListView currentListView = (ListView) listSwitcher.getCurrentView();
        addClickListener(nextListView);
        addClickListener(currentListView);
        //get items
        CalendarListAdapter adapter;
        // The visible list's adapter is cleared, refilled and moved to the next list, so one
        // adapter is reused after the first render. Without a context no adapter is made, yet the
        // switch still runs.
        if (currentListView.getAdapter() != null) {
            adapter = (CalendarListAdapter) currentListView.getAdapter();
        } else {
            if (getContext() != null)
                adapter = new CalendarListAdapter(getContext(), R.layout.calendar_event_item, R.id.calendar_list_item);
            else adapter = null;
        }
        if (adapter != null) {
            adapter.clear(); // clear adapter
            adapter.addAll(list);
            nextListView.setAdapter(adapter);
        }
        listSwitcher.setOutAnimation(outAnimation);
        listSwitcher.setInAnimation(inAnimation);
        // remove the in animation once the switch has been started
        listSwitcher.post(new Runnable() {
            @Override
            public void run() {
                listSwitcher.setInAnimation(null);
            }
        });
        // The title is set after the switch so it matches the list now shown.
        listSwitcher.showNext();
        mNavbar.setTitle(getCurrentDayTitleString());
    }

    /**
     * Listener for every event view
     *
     * @param nextListView the list whose items get the listener
     */
    private void addClickListener(ListView nextListView) {
        // The id comes from the row's container_tag; rows whose tag is null, or taps while no
        // listener is set, are ignored.
        nextListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer eventId = (Integer) view.getTag(R.id.container_tag);
                if (eventSelectedListener != null && eventId != null)
                    eventSelectedListener.onEventSelected(eventId);
            }
        });
    }

    /**
     * Calendar.add rolls over months and years, e.g. 31 January plus one day gives 1 February.
     * Navbar and list both get the Left direction before loading.
     */
    @Override
    public void onForward() {
        currentLocalCalendar.add(Calendar.DAY_OF_MONTH, 1);
        mNavbar.setAnimationDirection(AnimationDirection.Left);
        setAnimationDirection(AnimationDirection.Left);
        getDatesByDayUseCase.execute(new EventSubscriber(), new Date(currentLocalCalendar.getTimeInMillis()));
    }

    /**
     * Mirror of onForward: one day back with the Right direction, e.g. 1 March becomes 28 or 29
     * February.
     */
    @Override
    public void onBackward() {
        currentLocalCalendar.add(Calendar.DAY_OF_MONTH, -1);
        mNavbar.setAnimationDirection(AnimationDirection.Right);
        setAnimationDirection(AnimationDirection.Right);
        getDatesByDayUseCase.execute(new EventSubscriber(), new Date(currentLocalCalendar.getTimeInMillis()));
    }

    /**
     * Resets both animation directions, so a direct jump to a date replaces the list without a
     * transition.
     */
    public void setDate(Date date) {
        setAnimationDirection(AnimationDirection.None);
        currentLocalCalendar.setTime(date);
        getDatesByDayUseCase.execute(new EventSubscriber(), date);
        if (mNavbar != null) { // could be the case, if the activity is destroyed
            mNavbar.setAnimationDirection(AnimationDirection.None);
        }
    }

    /**
     * Builds a new Date each time, so callers cannot change the fragment's day through the
     * returned object.
     */
    public Date getDate() {
        return new Date(currentLocalCalendar.getTimeInMillis());
    }

    /**
     * Left and Right both load the same fade-out/fade-in pair; any other direction clears them so
     * showNext switches instantly. With no context the previous animations stay.
     */
    @Override
    public void setAnimationDirection(AnimationDirection direction) {
        if (getContext() != null) { // could be if the activity is destroyed
            switch (direction) {
                case Left:
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
                    break;
                case Right:
                    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
                    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
                    break;
                default:
                    outAnimation = null;
                    inAnimation = null;
                    break;
            }
        }
    }

    @Override
    public void swipeDetected(int swipeType) {
        // A left swipe moves to the next day and a right swipe to the previous day; all other swipe
        // types are ignored.
        switch (swipeType) {
            case SwipeOnTouchListener.SWIPE_LEFT: // left swipe
                // Goes through the navigation bar, just like tapping its button.
                mNavbar.nextButtonClicked();
                break;
            case SwipeOnTouchListener.SWIPE_RIGHT: // right swipe
                mNavbar.prevButtonClicked();
        }
    }

    /**
     * A new subscriber is made for each load; only onNext is overridden, so the other callbacks
     * behave as DefaultSubscriber defines.
     */
    private class EventSubscriber extends DefaultSubscriber<List<Event>> {
        @Override
        public void onNext(List<Event> events) {
            renderEvents(events);
        }
    }
}
