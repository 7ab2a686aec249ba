package de.ralrorex.hanisauland.display_panorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.dialogs.VideoDialog;
import de.ralrorex.hanisauland.display_calendar.CalendarActivity;
import de.ralrorex.hanisauland.display_comic.ComicActivity;
import de.ralrorex.hanisauland.display_game.GameActivity;
import de.ralrorex.hanisauland.display_lexicon.LexiconActivity;
import de.ralrorex.hanisauland.display_main_menu.MainActivity;
import de.ralrorex.hanisauland.display_panorama.views.RenderView;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The panorama as the splash screen opens it. Frames are drawn by hand onto a recording canvas
 * (Robolectric draws no window); its description lists the bitmaps drawn and where.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaActivityTest {

    private PanoramaActivity panorama;
    private RenderView renderView;
    private float scale;

    @Before
    public void setUp() {
        AppTestSupport.resetSettings();
        // A click a former test left unhandled on the main looper keeps ButterKnife's listeners shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // ButterKnife takes the next click (in any later test) only after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        panorama = Robolectric.buildActivity(PanoramaActivity.class).setup().get();
        renderView = panorama.findViewById(R.id.panorama_renderer);
        scale = panorama.getResources().getDisplayMetrics().heightPixels / 1080f;
        // The background is decoded on an io thread, then the characters are made there.
        AppTestSupport.waitFor(() -> frame().contains("panorama_bg") && characters().size() == 15);
    }

    private List<?> characters() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(renderView, "interactionManager"), "scrollListener");
    }

    private String frame() {
        Canvas canvas = new Canvas();
        renderView.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** Draws frames (sprites advance on wall-clock time) until one matches. */
    private String frameUntil(Predicate<String> done) {
        long end = System.currentTimeMillis() + 10000;
        String frame = frame();
        while (!done.test(frame)) {
            assertTrue("no such frame: " + frame, System.currentTimeMillis() < end);
            AppTestSupport.waitFor(() -> true);
            SystemClock.sleep(20);
            frame = frame();
        }
        return frame;
    }

    private void touch(int action, long downTime, float x, float y) {
        renderView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A tap at a point given in 4220x1080 panorama pixels, minus how far the panorama is dragged. */
    private void tap(float x, float y, float dragged) {
        // Apart from the previous tap, so it is no double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x * scale - dragged, y * scale);
        touch(MotionEvent.ACTION_UP, down, x * scale - dragged, y * scale);
    }

    /** Drags the panorama dx screen pixels to the left. */
    private void drag(float dx) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, dx + 50, 200);
        touch(MotionEvent.ACTION_MOVE, down, 50, 200);
        touch(MotionEvent.ACTION_UP, down, 50, 200);
    }

    @Test
    public void firstStartShowsStartVideoOnceAndOverlayFadesOnFirstTouch() {
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View overlay = panorama.findViewById(R.id.overlay);
        long down = SystemClock.uptimeMillis();
        panorama.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, overlay.getVisibility());
        // The fifteen characters are made once, when the panorama starts, not again on the touch.
        assertEquals(15, characters().size());

        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void draggingScrollsThePanoramaWithoutEnd() {
        start();
        String atStart = frame();
        drag(200);
        assertTrue(frame().contains("panorama_bg") && frame().contains("at (-200,0)"));
        int mostCopies = 0;
        // 1836 px wide on the default 470 px tall screen: the tenth drag passes its end, the
        // eleventh starts it over.
        for (int i = 2; i <= 11; i++) {
            drag(200);
            mostCopies = Math.max(mostCopies, frame().split("panorama_bg", -1).length - 1);
        }
        // Its start follows its end on screen, then the position wraps to where it began.
        assertEquals(2, mostCopies);
        assertEquals(atStart, frame());
    }

    @Test
    public void tappingCharactersPlaysThemAndOpensTheirSections() {
        start();
        // Taucher, decorative: its sprite plays once, then it is drawn no more.
        tap(192, 714, 0);
        frameUntil(f -> f.contains("taucher_sprite"));
        frameUntil(f -> !f.contains("taucher_sprite"));
        assertNull(shadowOf(panorama).getNextStartedActivity());

        // Centre of each navigation character, how far to drag to reach it, its name, its section.
        Object[][] characters = {
                {523f, 339f, 0f, "calendar", CalendarActivity.class},
                {1302f, 624f, 400f, "comic", ComicActivity.class},
                {2883f, 423f, 1100f, "lexicon", LexiconActivity.class},
                {3878f, 201f, 1550f, "spiele", GameActivity.class}};
        for (Object[] c : characters) {
            start();
            float dragged = (float) c[2];
            if (dragged > 0) {
                drag(dragged);
            }
            tap((float) c[0], (float) c[1], dragged);
            frameUntil(f -> f.contains(c[3] + "_name") && f.contains(c[3] + "_nav_icon"));
            assertNull(shadowOf(panorama).getNextStartedActivity());
            tap((float) c[0], (float) c[1], dragged);
            assertEquals(((Class<?>) c[4]).getName(),
                    shadowOf(panorama).getNextStartedActivity().getComponent().getClassName());
            assertTrue(panorama.isFinishing());
        }
    }

    /** On the wrapped end of the panorama, a tap beside the playing fish leaves the fish where it is. */
    @Test
    public void aTapBesideAPlayingSpriteLeavesItInPlace() {
        start();
        drag(1550);
        tap(3800, 950, 1550);
        String fish = fish(frameUntil(f -> f.contains("fisch_sprite")));
        tap(4100, 700, 1550);
        assertEquals(fish, fish(frame()));
    }

    /** Where the frame draws the fish sprite. */
    private static String fish(String frame) {
        String drawn = frame.substring(frame.indexOf("fisch_sprite"));
        return drawn.substring(0, drawn.indexOf(')') + 1);
    }

    @Test
    public void menuButtonOpensTheMainMenu() {
        start();
        panorama.findViewById(R.id.btn_panorama_menu).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(panorama).getNextStartedActivity().getComponent().getClassName());
        assertTrue(panorama.isFinishing());
    }
}
