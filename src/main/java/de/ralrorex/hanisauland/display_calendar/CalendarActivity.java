/*
 * Hosts the calendar screens and switches between a day view, a month overview and a term detail
 * view, using a single container on phones and two columns on tablets. onCreate picks the start
 * view from the DETAILS_ID intent extra and the isTabletMode flag. Fragments report a tapped day
 * or event back through the ICalendarListener callbacks, which route to showDayOnly or
 * showDetailFragment. Existing fragments are found by a tag equal to their class's simple name.
 * Each show method also sets the footer, home and panorama buttons to match the view.
 * onBackPressed uses the back stack count and the currently added fragments to choose between
 * popping and leaving to the burger menu.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.ralrorex.hanisauland.BaseActivity;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_lexicon.TermDetailsFragment;

import java.util.Date;
import java.util.HashMap;

public class CalendarActivity extends BaseActivity implements ICalendarListener {

    public static final String TAG = "CalendarActivity";
    /**
     * Bound as optional, so it is null when the layout has no footer view, which is why most uses
     * check it first.
     */
    @BindView(R.id.footer)
    ViewGroup footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        ButterKnife.bind(this);
        setHomeButtonVisibility(View.VISIBLE);
        setApplicationTitle(getString(R.string.app_title_calendar));
        setHeaderBackgroundVisibility(View.VISIBLE);
        Intent i = getIntent();
        if (i.getExtras() != null) {
            // Any extras at all select this branch; getInt returns 0 when DETAILS_ID is missing,
            // so a detail for id 0 is then requested.
            int id = i.getExtras().getInt("DETAILS_ID");
            // The detail fragment renders when its enter animation ends, and fragment animations
            // only run in a container attached to the window, so it is shown once attached.
            getWindow().getDecorView().post(() -> showDetailFragment(id));
        } else {
            // Without extras, tablets start with month and day side by side and phones with
            // today's day alone.
            if (isTabletMode) {
                initTabletMode();
            } else { // phone on default show calendar day only
                showDayOnly(new Date());
            }
        }
    }

    /**
     * Sets the default fragments of the calendar.
     */
    private void initTabletMode() {
        // Month goes into the first column and day into the second; home and panorama are hidden
        // because this pair is the tablet's start view.
        replaceFragments(new HashMap<Integer, Fragment>() {{
            put(R.id.double_column_1, new CalendarMonthFragment());
            put(R.id.double_column_2, new CalendarDayFragment());
        }});
        setHomeButtonVisibility(View.GONE);
        setPanoramaButtonVisibility(View.GONE);
    }

    /**
     * On tablets an existing day fragment found by tag only changes its date, so the column keeps
     * its fragment; on phones, or when none is found, a new day fragment replaces the single
     * container. The footer, which holds the month button, is then shown.
     */
    private void showDayOnly(Date date) {
        // show calendar day only
        if (date == null) {
            // Rejected here because CalendarDayFragment.newInstance would otherwise fail on
            // date.getTime().
            throw new NullPointerException("Date can't be null");
        }
        // on tablets an existing day fragment gets the new date, otherwise a new day fragment is shown
        CalendarDayFragment calendarFragment = ((CalendarDayFragment) getSupportFragmentManager().findFragmentByTag(CalendarDayFragment.class.getSimpleName()));
        if (calendarFragment != null && isTabletMode) {
            calendarFragment.setDate(date);
        } else {
            replaceFragment(R.id.calendar_single, CalendarDayFragment.newInstance(date));
        }
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
        }
        setPanoramaButtonVisibility(View.GONE);
        setHomeButtonVisibility(View.GONE);
    }

    /**
     * Reached from the footer's month button, so the footer is hidden while the month shows and
     * home is offered as the way back.
     */
    private void showMonthOverview(Date date) {
        replaceFragment(R.id.calendar_single, CalendarMonthFragment.newInstance(date));
        setHomeButtonVisibility(View.VISIBLE);
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
        if (isTabletMode) {
            findViewById(R.id.calendar_single).setVisibility(View.GONE);
        }
    }

    /**
     * On tablets a single back-stacked transaction puts the detail into the single container and
     * removes the day and month fragments found by tag, so one back press restores them together.
     * The container is made visible because showMonthOverview and the tablet back path hide it.
     * Phones simply swap the detail in through replaceFragment.
     */
    private void showDetailFragment(Integer id) {
        Log.d(TAG, "--showDetailFragment--");
        if (isTabletMode) {
            Fragment calendarDayFragment = getSupportFragmentManager().findFragmentByTag(CalendarDayFragment.class.getSimpleName());
            Fragment calendarMonthFragment = getSupportFragmentManager().findFragmentByTag(CalendarMonthFragment.class.getSimpleName());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The same fade pair is given for push and pop, so going back fades the calendar in
            // again.
            fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            fragmentTransaction.replace(R.id.calendar_single, TermDetailsFragment.newInstance(id), TermDetailsFragment.class.getSimpleName());
            if (calendarDayFragment != null)
                fragmentTransaction.remove(calendarDayFragment);
            if ( calendarMonthFragment != null )
                fragmentTransaction.remove(calendarMonthFragment);
            fragmentTransaction.addToBackStack(TermDetailsFragment.class.getSimpleName());
            fragmentTransaction.commit();
            findViewById(R.id.calendar_single).setVisibility(View.VISIBLE);
            Log.d(TAG, "showDetailFragment: tablet mode");
        } else {
            replaceFragment(R.id.calendar_single, TermDetailsFragment.newInstance(id));
        }
        setHomeButtonVisibility(View.VISIBLE);
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * A day tapped in the month view replaces the view with that day, or retargets the tablet's
     * day column.
     */
    @Override
    public void onDaySelected(Date date) {
        showDayOnly(date);
    }

    @Override
    public void onEventSelected(Integer id) {
        showDetailFragment(id);
    }

    @Optional
    @OnClick(R.id.btn_footer_calendar)
    void openMonthOverview() {
        CalendarDayFragment calendarFragment = ((CalendarDayFragment) getSupportFragmentManager().findFragmentByTag(CalendarDayFragment.class.getSimpleName()));
        showMonthOverview(calendarFragment.getDate());
    }

    /**
     * With one entry or none the screen is left for the burger menu. With more, and a detail or
     * month fragment added, phones pop synchronously and tablets asynchronously. Anything else
     * also leaves for the burger menu.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // if there is more than one back stack entry
            if (!isTabletMode && goBackToAnCalenderFragment()) {
                footer.setVisibility(View.VISIBLE);
                setHomeButtonVisibility(View.GONE);
                // Immediate pop, so getLastFragment on the next line sees the fragments after the
                // pop; if a month fragment is on top again, the footer just shown is hidden again.
                getSupportFragmentManager().popBackStackImmediate();
                if (getLastFragment() instanceof CalendarMonthFragment)
                    footer.setVisibility(View.GONE);
            } else if (isTabletMode && goBackToAnCalenderFragment()) {
                // The tablet single container is hidden first, so after the pop only the two
                // columns remain visible.
                findViewById(R.id.calendar_single).setVisibility(View.GONE);
                setHomeButtonVisibility(View.GONE);
                getSupportFragmentManager().popBackStack();
            }
            else {
                goToBurgerMenuView();
            }
        } else {
            goToBurgerMenuView();
        }
    }

    /**
     * Checks whether a term detail or month fragment is currently added.
     *
     * @return true if you can go back to a calendar fragment
     */
    private boolean goBackToAnCalenderFragment() {
        boolean result = false;
        // Keeps looping after a match; one matching fragment anywhere in the list is enough.
        for (Fragment f: getSupportFragmentManager().getFragments()) {
            if (f instanceof TermDetailsFragment || f instanceof  CalendarMonthFragment) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Takes the last entry of the manager's fragment list; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    public Fragment getLastFragment() {
        return getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1);
    }
}
