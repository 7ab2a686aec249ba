/*
 * Robolectric tests for the main menu and the header buttons of the section screens. They check
 * which activity each tile or button starts, the sound and mobile-data switches, manual sync
 * against a stub server, and the info tabs. Each test builds a fresh MainActivity through
 * startMain, and both startMain and click idle the main looper so posted work is done before
 * asserting. setUp resets settings, reopens ButterKnife's click gate and starts the server.
 * tearDown stops the server, drains the looper and clears SyncHandler's static listener, so no
 * state crosses into a later test.
 */
package de.ralrorex.hanisauland.display_main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.SettingsManager;
import de.ralrorex.hanisauland.display_calendar.CalendarActivity;
import de.ralrorex.hanisauland.display_comic.ComicActivity;
import de.ralrorex.hanisauland.display_game.GameActivity;
import de.ralrorex.hanisauland.display_game.PlayGameActivity;
import de.ralrorex.hanisauland.display_lexicon.LexiconActivity;
import de.ralrorex.hanisauland.display_panorama.PanoramaActivity;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;
import de.ralrorex.hanisauland.handle_data.sync.SyncHandler;
import de.ralrorex.hanisauland.util.Connection;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric's own TabHost shadow fakes the tabs and finds no TabWidget before the view is
     * attached; with this one the platform's TabHost runs.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    /**
     * Registered together with PlatformTabHost only in the info-tab test's config; as an empty
     * shadow it lets the platform's TabSpec code run too.
     */
    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    /**
     * Started fresh in setUp for every test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from default settings, which the assertions below rely on: sound on,
        // and mobile data not permitted.
        AppTestSupport.resetSettings();
        // A click a former test left unhandled on the main looper keeps ButterKnife's listeners shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Runs whatever is still posted on the main looper, including ButterKnife's re-enabling of
        // clicks, so none of it spills into the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // SyncHandler keeps its listener statically: no later test shall call this test's screen.
        ReflectionHelpers.setStaticField(SyncHandler.class, "mListsner", null);
    }

    private static MainActivity startMain() {
        // setup() drives the activity through create, start, resume and visible; the idle then
        // runs what it posted meanwhile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** ButterKnife takes the next click only after the main looper ran once. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpened(Class<?> expected, Activity from) {
        // getNextStartedActivity consumes the recorded intent, so each call checks a new start;
        // the source screen must also be finishing, because every navigation here replaces it.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void eachTileAnimatesAndOpensItsSection() {
        // tiles and sections are parallel arrays: index i pairs a tile with the activity it must
        // open, so both must keep the same order and length.
        int[] tiles = {R.id.comic, R.id.lexicon, R.id.calendar, R.id.games};
        Class<?>[] sections = {ComicActivity.class, LexiconActivity.class, CalendarActivity.class, GameActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // A new activity per tile, since the previous one is finishing after opening its
            // section.
            MainActivity main = startMain();
            ViewGroup tile = main.findViewById(tiles[i]);
            // Robolectric runs the animation to its end within one idle of the main looper.
            click(tile);
            // Children 0 and 2 must end fully transparent; the delta is 0 because the animation
            // has been run to its end.
            assertEquals(0f, tile.getChildAt(0).getAlpha(), 0f);
            assertEquals(0f, tile.getChildAt(2).getAlpha(), 0f);
            assertOpened(sections[i], main);
        }
    }

    @Test
    public void headerButtonsReturnToPanoramaMenuOrBack() {
        AppTestSupport.syncAtStart();
        MainActivity main = startMain();
        click(main.findViewById(R.id.btn_header_panorama));
        assertOpened(PanoramaActivity.class, main);

        // Back from settings shows the menu again; back on the menu closes it.
        main = startMain();
        // Settings hides the menu's footer; back must make it visible again without finishing the
        // activity.
        click(main.findViewById(R.id.btn_footer_settings));
        click(main.findViewById(R.id.btn_header_back));
        assertEquals(View.VISIBLE, main.findViewById(R.id.footer).getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Home and back of each section's start screen lead to the main menu.
        Class<?>[] sections = {CalendarActivity.class, ComicActivity.class, LexiconActivity.class, GameActivity.class};
        for (Class<?> section : sections) {
            for (int button : new int[]{R.id.btn_header_back, R.id.btn_header_home}) {
                // asSubclass narrows the Class<?> so buildActivity accepts it; a fresh instance is
                // needed for each button because each click finishes it.
                Activity activity = Robolectric.buildActivity(section.asSubclass(Activity.class)).setup().get();
                click(activity.findViewById(button));
                assertOpened(MainActivity.class, activity);
            }
        }
        // A game's back closes it, its home opens the main menu.
        Activity game = Robolectric.buildActivity(PlayGameActivity.class).setup().get();
        click(game.findViewById(R.id.btn_header_back));
        assertTrue(game.isFinishing());
        // A second instance, because the back click finished the first.
        game = Robolectric.buildActivity(PlayGameActivity.class).setup().get();
        click(game.findViewById(R.id.btn_header_home));
        assertOpened(MainActivity.class, game);
    }

    @Test
    public void settingsSwitchesStoreSoundAndMobileData() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.btn_footer_settings));
        // Robolectric's AudioManager records the mute state, so the switch's effect on
        // STREAM_MUSIC can be read back.
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        Switch sound = main.findViewById(R.id.switch_sound);
        assertTrue(sound.isChecked());
        // Each click toggles both the stored setting and the music stream's mute state.
        click(sound);
        assertFalse(SettingsManager.getInstance().isAudioEnabled());
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(sound);
        assertTrue(SettingsManager.getInstance().isAudioEnabled());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // On mobile data with the default settings no connection is permitted; turning on the
        // switch permits it.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertFalse(Connection.isConnectionPermitted());
        click(main.findViewById(R.id.switch_mob_data));
        assertTrue(SettingsManager.getInstance().isMobileInternetPermitted());
        assertTrue(Connection.isConnectionPermitted());
    }

    @Test
    public void syncNowSyncsFromTheServerAndShowsTheNewDate() {
        // WiFi is used so the sync runs without needing mobile-data permission.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        MainActivity main = startMain();
        click(main.findViewById(R.id.btn_footer_settings));
        TextView date = main.findViewById(R.id.tv_last_sync_date);
        View progress = main.findViewById(R.id.pb_sync);
        View button = main.findViewById(R.id.btn_sync);
        String never = date.getText().toString();

        // A press that a parent cancels, or a finger that slides off before lifting, syncs nothing.
        int top = button.getPaddingTop();
        touch(button, MotionEvent.ACTION_DOWN, 5);
        touch(button, MotionEvent.ACTION_CANCEL, 5);
        assertEquals(top, button.getPaddingTop());
        touch(button, MotionEvent.ACTION_DOWN, 5);
        // Touch coordinates are relative to the view, so x and y of -50 put the release outside it
        // and the press does not count as a click.
        touch(button, MotionEvent.ACTION_UP, -50);
        assertEquals(top, button.getPaddingTop());
        assertEquals(View.GONE, progress.getVisibility());

        touch(button, MotionEvent.ACTION_DOWN, 5);
        touch(button, MotionEvent.ACTION_UP, 5);
        // A completed press starts the sync: the progress bar shows and the button is disabled
        // until it ends.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(button.isEnabled());
        // Polls until the sync's completion hides the progress bar again.
        AppTestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        assertTrue(button.isEnabled());
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // The date label has the form " dd.MM.yyyy …" with a leading space; the assertion message
        // shows the actual text if it fails.
        assertTrue(date.getText().toString(), date.getText().toString().startsWith(" " + today + " "));
        // Guards against a label that already showed today's date before the sync.
        assertFalse(never.startsWith(" " + today));
        // The sync stored the stub server's comics, three in all.
        assertEquals(3, new ComicRepository(DatabaseManager.getInstance()).getAllComics().size());
    }

    private static void touch(View view, int action, float at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, x and y both take the given value, and no meta
        // keys are pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at, at, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncNowOnMobileDataWithoutPermissionOnlyTellsSo() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.btn_footer_settings));
        TextView date = main.findViewById(R.id.tv_last_sync_date);
        String never = date.getText().toString();
        // Without mobile-data permission the press only shows the toast; the progress bar, button,
        // date and comic table stay as they were.
        click(main.findViewById(R.id.btn_sync));
        assertEquals(main.getString(R.string.status_no_mobile_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.pb_sync).getVisibility());
        assertTrue(main.findViewById(R.id.btn_sync).isEnabled());
        assertEquals(never, date.getText().toString());
        assertTrue(new ComicRepository(DatabaseManager.getInstance()).getAllComics().isEmpty());
    }

    @Test
    @Config(shadows = {PlatformTabHost.class, PlatformTabSpec.class})
    public void infoTabsShowInfoPrivacyAndImprint() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.btn_footer_info));
        TabHost tabs = main.findViewById(R.id.tab_host);
        TextView text = main.findViewById(R.id.tab_text);
        // The host must build three tabs, one for each heading below, checked in order by prefix.
        assertEquals(3, tabs.getTabWidget().getTabCount());
        String[] headings = {"Über diese App", "Datenschutz", "Impressum"};
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            assertEquals(View.VISIBLE, text.getVisibility());
            assertTrue(text.getText().toString().startsWith(headings[i]));
        }
    }
}
