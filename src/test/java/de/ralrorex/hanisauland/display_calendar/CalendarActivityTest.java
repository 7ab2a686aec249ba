/*
 * Drives CalendarActivity under German resources on a temporary copy of the server data, in which
 * three dates in calendar.json are rewritten to today, tomorrow and one month ahead, so the checks
 * hold on any run date. setUp serves that copy, runs the start-up sync and only then builds the
 * activity, so the events are already stored when it opens. The tests work through helpers that
 * run the main looper until a condition holds: dayList waits for the day page's title, swipe sends
 * a touch gesture across a page's navigation bar, and shownDetails waits for the detail fragment's
 * title text. The tests cover the day list, paging by buttons and swipes, the month grid, event
 * details and calendar links.
 */
package de.ralrorex.hanisauland.display_calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentManager;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.ImageSlider;
import de.ralrorex.hanisauland.display_lexicon.TermDetailsFragment;
import de.ralrorex.hanisauland.util.LinksUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The calendar on a phone, on the stand-in's events moved to today (201), tomorrow (202) and a
 * month ahead (203).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class CalendarActivityTest {

    /**
     * Read once, so every replaced date and every expected title in a run refers to the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private CalendarActivity activity;

    @Before
    public void setUp() throws Exception {
        // The data is copied so that rewriting calendar.json leaves the shared data directory
        // untouched.
        Path from = Paths.get(StubServer.DEFAULT_DATA_DIR);
        Path data = folder.newFolder("data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // The walk yields each directory before its contents, and copying a directory creates
            // it empty, so every file's parent exists by the time the file is copied. The root is
            // skipped because the target folder already exists.
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!p.equals(from)) Files.copy(p, data.resolve(from.relativize(p).toString()));
            }
        }
        Path calendar = data.resolve("calendar.json");
        // Only these three literal dates change; every other date in the file stays as it is.
        String json = new String(Files.readAllBytes(calendar), StandardCharsets.UTF_8)
                .replace("2026-09-15", TODAY.toString())
                .replace("2026-12-10", TODAY.plusDays(1).toString())
                .replace("2027-05-09", TODAY.plusMonths(1).toString());
        Files.write(calendar, json.getBytes(StandardCharsets.UTF_8));
        // startServer sets the server system property that the sync reads, so it must come before
        // syncAtStart.
        server = AppTestSupport.startServer(data.toFile());
        AppTestSupport.syncAtStart();
        activity = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Date date(LocalDate day) {
        // Local midnight of the day; the month cells are found by tags equal to this Date, so the
        // time of day must match exactly.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String title(int navbarId, View root) {
        TwoWayNavigationBar navbar = root.findViewById(navbarId);
        // Child 1 of the bar is the title switcher. The tests use child 0 as the back button and
        // child 2 as the forward button.
        return ((TextView) ((TextSwitcher) navbar.getChildAt(1)).getCurrentView()).getText().toString();
    }

    private static String dayTitle(LocalDate day) {
        // German day and month name, for example "9. Mai". This has to match what the page shows,
        // so the class runs under the "de" qualifier.
        return new SimpleDateFormat("d. MMMM", Locale.GERMAN).format(date(day));
    }

    private static String monthTitle(LocalDate day) {
        return new SimpleDateFormat("MMMM yyyy", Locale.GERMAN).format(date(day));
    }

    /**
     * Waits until the day list is titled with the given day, then returns the list the fragment
     * filled. Robolectric's ViewAnimator shadow keeps the shown index apart from the real one, so
     * the real getNextView, which the fragment fills before showNext, is the one to read.
     */
    private ListView dayList(LocalDate day) {
        // The navbar can be null until the day fragment is attached, so the check guards against
        // it first.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.list_navbar) != null
                && title(R.id.list_navbar, activity.getWindow().getDecorView()).equals(dayTitle(day)));
        return (ListView) ((ViewSwitcher) activity.findViewById(R.id.calendar_list_view)).getNextView();
    }

    private static boolean marked(View table, LocalDate day) {
        // A day counts as marked when the cell tagged with that date is in the activated state; a
        // day with no cell is not marked.
        View cell = table.findViewWithTag(date(day));
        return cell != null && cell.isActivated();
    }

    private static String rowText(ListView list, int position) {
        // A fresh row is built from the adapter, with no view to reuse, and read as a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * A finger moving across the page's navigation title (the list and the day cells take their
     * own touches), from one quarter of the width to three quarters or back.
     */
    private static void swipe(View page, int navbarId, boolean toTheRight) {
        View navbar = page.findViewById(navbarId);
        int[] pageAt = new int[2];
        int[] navbarAt = new int[2];
        page.getLocationInWindow(pageAt);
        navbar.getLocationInWindow(navbarAt);
        // y is the vertical centre of the navbar, measured from the top of the page, because the
        // events are sent to the page in its own coordinates.
        float y = navbarAt[1] - pageAt[1] + navbar.getHeight() / 2f;
        float left = page.getWidth() / 4f;
        float right = page.getWidth() * 3 / 4f;
        // Only DOWN and UP are sent, 100 ms apart, with no MOVE in between. On a 480-pixel-wide
        // page, a right swipe runs from x=120 to x=360.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, toTheRight ? left : right, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toTheRight ? right : left, y, 0));
    }

    /** Taps today's only event and waits until its details are shown. */
    private TermDetailsFragment openTodaysEvent() {
        ListView list = dayList(TODAY);
        // Position 0 is today's only event, as dayListShowsTodaysEventsAndNoEntryRow asserts.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shownDetails();
    }

    /** Waits until the detail fragment has rendered (at the end of its enter animation). */
    private TermDetailsFragment shownDetails() {
        // One simulated second lets the fragment transaction and its enter animation run before
        // the title is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TermDetailsFragment details = (TermDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TermDetailsFragment.class.getSimpleName());
        AppTestSupport.waitFor(() -> ((TextView) details.getView().findViewById(R.id.lexicon_term_detail_title)).length() > 0);
        return details;
    }

    @Test
    public void dayListShowsTodaysEventsAndNoEntryRow() {
        ListView list = dayList(TODAY);
        // Exactly one event is placed on today. The day before has none, so its list holds a
        // single "no entry" row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tag der Demokratie", rowText(list, 0));

        ((TwoWayNavigationBar) activity.findViewById(R.id.list_navbar)).getChildAt(0).performClick();
        list = dayList(TODAY.minusDays(1));
        assertEquals(activity.getString(R.string.no_calendar_entry), rowText(list, 0));
    }

    @Test
    public void navbarButtonsAndSwipesMoveOneDayPerStep() {
        TwoWayNavigationBar navbar = activity.findViewById(R.id.list_navbar);
        dayList(TODAY);
        // Child 2 moves one day forward. After that, a right swipe moves back a day and a left
        // swipe moves forward again.
        navbar.getChildAt(2).performClick();
        assertEquals("Tag der Menschenrechte", rowText(dayList(TODAY.plusDays(1)), 0));

        View page = activity.getSupportFragmentManager().findFragmentByTag(CalendarDayFragment.class.getSimpleName()).getView();
        swipe(page, R.id.list_navbar, true);
        assertEquals("Tag der Demokratie", rowText(dayList(TODAY), 0));
        swipe(page, R.id.list_navbar, false);
        assertEquals("Tag der Menschenrechte", rowText(dayList(TODAY.plusDays(1)), 0));

        // A page recreated from its saved state (as the fragment manager does after a restart)
        // shows the day it showed before, not the one it was made for.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The fragment is created for today but gets the saved state of the page that shows
        // tomorrow, so seeing tomorrow's title proves that the saved state wins.
        CalendarDayFragment restored = CalendarDayFragment.newInstance(date(TODAY));
        restored.setInitialSavedState(fragments.saveFragmentInstanceState(fragments.findFragmentByTag(CalendarDayFragment.class.getSimpleName())));
        activity.replaceFragment(R.id.calendar_single, restored);
        AppTestSupport.waitFor(() -> title(R.id.list_navbar, restored.getView()).equals(dayTitle(TODAY.plusDays(1))));
    }

    @Test
    public void monthViewMarksEventDaysPagesAndOpensTappedDay() {
        dayList(TODAY);
        activity.findViewById(R.id.btn_footer_calendar).performClick();
        HanisaulandCalendar month = activity.findViewById(R.id.calendarView);
        // The table is polled until it becomes visible after the footer button switches to the
        // month view.
        AppTestSupport.waitFor(() -> month.findViewById(R.id.calendar_table).getVisibility() == View.VISIBLE);
        assertEquals(monthTitle(TODAY), title(R.id.calendar_navbar, month));
        View table = month.findViewById(R.id.calendar_table);
        assertTrue(marked(table, TODAY));
        // Weeks start on Monday: the 1st sits in its weekday's column of the first row.
        TableRow firstWeek = (TableRow) ((TableLayout) table).getChildAt(0);
        // getValue runs from 1 for Monday to 7 for Sunday, so a month that starts on a Wednesday
        // puts "1" at column 2.
        assertEquals("1", ((TextView) firstWeek.getChildAt(TODAY.withDayOfMonth(1).getDayOfWeek().getValue() - 1)).getText().toString());
        // The chosen day is at least 11 days from today and from tomorrow. If today is the 26th,
        // it is the 3rd; if today is the 2nd, it is the 27th. So this day carries none of the
        // three events.
        LocalDate plain = TODAY.getDayOfMonth() > 15 ? TODAY.withDayOfMonth(3) : TODAY.withDayOfMonth(27);
        assertFalse(marked(table, plain));

        month.getmNavbar().getChildAt(2).performClick();
        // The title and the marks are awaited one after the other, since the month's events may
        // appear after the new title.
        AppTestSupport.waitFor(() -> title(R.id.calendar_navbar, month).equals(monthTitle(TODAY.plusMonths(1))));
        AppTestSupport.waitFor(() -> marked(table, TODAY.plusMonths(1)));

        View page = activity.getSupportFragmentManager().findFragmentByTag(CalendarMonthFragment.class.getSimpleName()).getView();
        // A right swipe goes back one month.
        swipe(page, R.id.calendar_navbar, true);
        AppTestSupport.waitFor(() -> title(R.id.calendar_navbar, month).equals(monthTitle(TODAY)));
        AppTestSupport.waitFor(() -> marked(table, TODAY));
        assertFalse(marked(table, TODAY.plusMonths(1)));

        // Tapping a marked day opens the day list on that day.
        table.findViewWithTag(date(TODAY)).performClick();
        assertEquals("Tag der Demokratie", rowText(dayList(TODAY), 0));
    }

    /** February 2027 takes four weeks, August 2027 six and September 2027 five. */
    @Test
    public void monthGridShowsEachMonthsWeeksBorderedButTheLast() {
        dayList(TODAY);
        activity.findViewById(R.id.btn_footer_calendar).performClick();
        HanisaulandCalendar month = activity.findViewById(R.id.calendarView);
        TableLayout table = month.findViewById(R.id.calendar_table);
        for (int m : new int[]{2, 8, 9}) {
            // In 2027, February has 28 days from a Monday (4 rows), August has 31 days from a
            // Sunday (1 + 5 = 6 rows) and September has 30 days from a Wednesday (5 + 25 days = 5
            // rows).
            LocalDate first = LocalDate.of(2027, m, 1);
            month.setDate(date(first));
            // The tag of the month's first day shows that the table has been rebuilt for that
            // month.
            AppTestSupport.waitFor(() -> table.findViewWithTag(date(first)) != null);
            int weeks = m == 2 ? 4 : m == 8 ? 6 : 5;
            for (int i = 0; i < 6; i++) {
                // The grid has six rows; the rows past the month's weeks must be gone, not just
                // hidden.
                assertEquals(i < weeks ? View.VISIBLE : View.GONE, table.getChildAt(i).getVisibility());
            }
            // Only the last visible week is checked, and it must have no background.
            assertNull(table.getChildAt(weeks - 1).getBackground());
        }
    }

    @Test
    public void eventDetailsShowTextAndImagesAndBackReturnsToList() {
        TermDetailsFragment details = openTodaysEvent();
        View view = details.getView();
        TextView content = view.findViewById(R.id.lexicon_term_detail_content);
        assertEquals("Tag der Demokratie", ((TextView) view.findViewById(R.id.lexicon_term_detail_title)).getText().toString());
        assertTrue(content.getText().toString().startsWith("Am Tag der Demokratie geht es um Mitbestimmung."));
        ImageSlider slider = view.findViewById(R.id.image_slider);
        assertEquals("Ein Plakat zum Tag der Demokratie", ((TextView) slider.findViewById(R.id.slider_legend)).getText().toString());
        assertEquals("\u00A9 Stand-in", ((TextView) slider.findViewById(R.id.slider_copyright)).getText().toString());

        ImageView image = slider.findViewById(R.id.slider_image);
        // The image loads in the background, so the test waits for the drawable to be set.
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, slider.getVisibility());

        // Back pops the details; the day list on today and the footer must be shown again.
        activity.onBackPressed();
        assertEquals("Tag der Demokratie", rowText(dayList(TODAY), 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
    }

    /** Shown by a transaction without an animation, the details render all the same. */
    @Test
    public void detailsShownWithoutAnimationRender() {
        // The replace sets no custom animation, so the details must render without an enter
        // animation ending. 202 is the event moved to tomorrow.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.calendar_single, TermDetailsFragment.newInstance(202), TermDetailsFragment.class.getSimpleName()).commit();
        TextView title = shownDetails().getView().findViewById(R.id.lexicon_term_detail_title);
        assertEquals("Tag der Menschenrechte", title.getText().toString());
    }

    /** LinksUtils.handleUrl is what a tapped link in any HTML text calls. */
    @Test
    public void calendarLinkOpensThatEventsDetailsOrSaysNothingFound() {
        // There is no event with id 999, so a toast is shown and no activity is started.
        LinksUtils.handleUrl(activity, "app:calendar:999");
        assertEquals(activity.getString(R.string.error_nothing_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        LinksUtils.handleUrl(activity, "app:calendar:202");
        // A known id starts a new CalendarActivity. The test builds that activity from the started
        // intent and expects it to open the event's details.
        activity = Robolectric.buildActivity(CalendarActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView title = shownDetails().getView().findViewById(R.id.lexicon_term_detail_title);
        assertEquals("Tag der Menschenrechte", title.getText().toString());
    }
}
