/*
 * Runs the app end to end under Robolectric against a local server from AppTestSupport. It starts
 * the sync by hand, builds the launcher activity, and drives the main looper until that activity
 * starts another, which it then builds and shows. Along the way it prints the server URL, the
 * Application class, the database row counts and the last sync times. The server is stopped in a
 * finally block, so a timeout or failure still shuts it down.
 */
package de.ralrorex.hanisauland;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.sync.SyncHandler;
import de.ralrorex.hanisauland.handle_data.sync.SyncRepository;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, then the app under Robolectric as a
 * device would, and prints what the app did. Not a test: surefire runs it only when named,
 * mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = AppTestSupport.startServer();
        try {
            System.out.println("Stand-in server: " + server.url());
            // Robolectric has created the Application from the manifest; its onCreate skips the sync
            // under Robolectric, so the host starts it as the device's start would.
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            // The network type is set before checkSync, so the sync runs with it already in place.
            AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
            SyncHandler.checkSync(RuntimeEnvironment.getApplication());

            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup drives the activity through create, start, resume and becoming visible, so the
            // splash logic is running when the loop below starts.
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            System.out.println("Launcher activity shows: " + splash.getClass().getSimpleName());

            // The splash screen blinks until the sync and the initial comic download are done.
            long end = System.currentTimeMillis() + 60000;
            Intent next;
            // getNextStartedActivity stays null until the splash starts an activity. Each pass
            // advances the main looper's clock by 100 ms, running delayed posts, and sleeps 10 ms
            // so background threads can progress. The limit is measured in wall-clock time,
            // independent of how far the looper clock has moved.
            while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the splash screen did not move on within 60 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // This is printed only after the splash has moved on, so the counts show the state the
            // splash waited for.
            printSync();

            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(type, next).setup().get();
            // Runs what setup posted to the main looper before visibility is read below.
            shadowOf(Looper.getMainLooper()).idle();
            // isFinishing tells whether the splash closed itself when it started the next
            // activity.
            System.out.println(splash.getClass().getSimpleName() + (splash.isFinishing() ? " finished, " : " still open, ")
                    + "started " + type.getSimpleName());
            System.out.println("Activity shown: " + shown.getClass().getSimpleName()
                    + (shown.getWindow().getDecorView().isShown() ? " (visible)" : ""));
        } finally {
            server.stop();
        }
    }

    private static void printSync() {
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        SyncRepository sync = new SyncRepository(DatabaseManager.getInstance());
        System.out.println("Synced (rows per table):");
        // Counts the rows of each of the ten tables; queryNumEntries runs a SELECT COUNT(*) on the
        // table.
        for (String table : new String[]{"comic_data", "comic_starring", "comic_status", "comic_panel", "lexicon_data",
                "lexicon_image", "lexicon_intro", "lexicon_question", "calendar_data", "calendar_image"}) {
            System.out.println("  " + table + ": " + DatabaseUtils.queryNumEntries(db, table));
        }
        // Lexicon rows are also counted per language, for the two codes de and ar.
        for (String language : new String[]{"de", "ar"}) {
            System.out.println("  lexicon_data " + language + ": "
                    + DatabaseUtils.queryNumEntries(db, "lexicon_data", "language = ?", new String[]{language}));
        }
        // A comic counts as offline when is_offline_available is above zero, so both 1 and any
        // larger value match.
        System.out.println("  offline comics: " + DatabaseUtils.queryNumEntries(db, "comic_status", "is_offline_available > 0"));
        // Prints one line for each of the five APIs listed.
        for (SyncRepository.APIS api : new SyncRepository.APIS[]{SyncRepository.APIS.COMIC, SyncRepository.APIS.LEXICON,
                SyncRepository.APIS.CALENDAR, SyncRepository.APIS.LEXICON_INTRO, SyncRepository.APIS.LEXICON_QUESTION}) {
            System.out.println("  last sync " + api + ": " + sync.getTimeStampForDisplay(api));
        }
        System.out.println("INITIALISATION_FINISHED: " + HanisaulandApplication.INITIALISATION_FINISHED);
    }
}
