package de.ralrorex.hanisauland.display_calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.ImageSlider;
import de.ralrorex.hanisauland.display_lexicon.TermDetailsFragment;
import de.ralrorex.hanisauland.util.LinksUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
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
 * month ahead (203); 201 links to 202.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-large-land")
public class ScratchTabletTest {

    private static final LocalDate TODAY = LocalDate.now();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private CalendarActivity activity;

    @Before
    public void setUp() throws Exception {
        Path from = Paths.get(StubServer.DEFAULT_DATA_DIR);
        Path data = folder.newFolder("data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!p.equals(from)) Files.copy(p, data.resolve(from.relativize(p).toString()));
            }
        }
        Path calendar = data.resolve("calendar.json");
        String json = new String(Files.readAllBytes(calendar), StandardCharsets.UTF_8)
                .replace("2026-09-15", TODAY.toString())
                .replace("2026-12-10", TODAY.plusDays(1).toString())
                .replace("2027-05-09", TODAY.plusMonths(1).toString())
                .replace("</a>.</p>", "</a>, danach <a href=\\\"app:calendar:202\\\">Menschenrechte</a>.</p>");
        Files.write(calendar, json.getBytes(StandardCharsets.UTF_8));
        server = AppTestSupport.startServer(data.toFile());
        AppTestSupport.syncAtStart();
        activity = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String title(int navbarId, View root) {
        TwoWayNavigationBar navbar = root.findViewById(navbarId);
        return ((TextView) ((TextSwitcher) navbar.getChildAt(1)).getCurrentView()).getText().toString();
    }

    private static String dayTitle(LocalDate day) {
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
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.list_navbar) != null
                && title(R.id.list_navbar, activity.getWindow().getDecorView()).equals(dayTitle(day)));
        return (ListView) ((ViewSwitcher) activity.findViewById(R.id.calendar_list_view)).getNextView();
    }

    private static boolean marked(View table, LocalDate day) {
        View cell = table.findViewWithTag(date(day));
        return cell != null && cell.isActivated();
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /** A finger moving across the page's navigation title, from one quarter to three quarters. */
    private static void swipe(View page, int navbarId, boolean toTheRight) {
        View navbar = page.findViewById(navbarId);
        float y = navbar.getTop() + navbar.getHeight() / 2f;
        float left = page.getWidth() / 4f;
        float right = page.getWidth() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, toTheRight ? left : right, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toTheRight ? right : left, y, 0));
    }

    /** Taps today's only event and waits until its details are shown. */
    private TermDetailsFragment openTodaysEvent() {
        ListView list = dayList(TODAY);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TermDetailsFragment details = (TermDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TermDetailsFragment.class.getSimpleName());
        AppTestSupport.waitFor(() -> ((TextView) details.getView().findViewById(R.id.lexicon_term_detail_title)).length() > 0);
        return details;
    }

    @Test
    public void tablet() {
        ListView list = dayList(TODAY);
        System.out.println("XT1 " + rowText(list, 0) + " single=" + activity.findViewById(R.id.calendar_single).getVisibility());
        HanisaulandCalendar month = activity.findViewById(R.id.calendarView);
        View table = month.findViewById(R.id.calendar_table);
        AppTestSupport.waitFor(() -> marked(table, TODAY));
        System.out.println("XT2 " + title(R.id.calendar_navbar, month));
        table.findViewWithTag(date(TODAY.plusDays(1))).performClick();
        list = dayList(TODAY.plusDays(1));
        System.out.println("XT3 " + rowText(list, 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TermDetailsFragment details = (TermDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag(TermDetailsFragment.class.getSimpleName());
        AppTestSupport.waitFor(() -> ((TextView) details.getView().findViewById(R.id.lexicon_term_detail_title)).length() > 0);
        System.out.println("XT4 " + ((TextView) details.getView().findViewById(R.id.lexicon_term_detail_title)).getText() + " single=" + activity.findViewById(R.id.calendar_single).getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("XT5 single=" + activity.findViewById(R.id.calendar_single).getVisibility() + " day=" + activity.findViewById(R.id.list_navbar) + " month=" + activity.findViewById(R.id.calendarView) + " finishing=" + activity.isFinishing());
        list = dayList(TODAY.plusDays(1));
        System.out.println("XT6 " + rowText(list, 0));
    }
}
