/*
 * Initialises the app-wide singletons (fonts, connectivity, settings, database, HTTP, files) in
 * onCreate and, outside Robolectric runs, starts a sync check. When the sync reports completion
 * through syncCompleted, an initial comic download runs. Its end, successful or not, sets the
 * static INITIALISATION_FINISHED flag that the splash screen waits for. onTerminate interrupts the
 * sync and drops the download subscription.
 */
package de.ralrorex.hanisauland;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import de.ralrorex.hanisauland.common.DefaultSubscriber;
import de.ralrorex.hanisauland.custom_views.FontManager;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.DownloadInitialComicUseCase;
import de.ralrorex.hanisauland.handle_data.FileManager;
import de.ralrorex.hanisauland.handle_data.HTTPClient;
import de.ralrorex.hanisauland.handle_data.sync.SyncHandler;
import de.ralrorex.hanisauland.util.Connection;

public class HanisaulandApplication extends Application implements SyncHandler.OnSyncCompletedListener {
    public static final String TAG = HanisaulandApplication.class.getSimpleName();
    private static final String DATABASE_FILE_NAME = "170815_hanisauland.sqlite";
    private static final String DATABASE_ASSERT_FOLDER = "database";
    /**
     * Only set to true, by either download callback, and never reset here.
     */
    static public boolean INITIALISATION_FINISHED = false;
    private DownloadInitialComicUseCase downloadComicsUseCase;

    @Override
    public void onCreate() {
        super.onCreate();
        initApplication();
        // The sync check starts only after every manager is initialised; under Robolectric it is
        // skipped, so syncCompleted is not triggered from here.
        if (!isRoboUnitTest()) SyncHandler.checkSync(this);
    }


    private void initApplication() {
        FontManager.init(getAssets());
        Connection.init(this);
        SettingsManager.init(this);
        DatabaseManager.init(this, DATABASE_FILE_NAME, DATABASE_ASSERT_FOLDER, 2);
        HTTPClient.init(this);
        FileManager.init(this);
    }

    public static boolean isRoboUnitTest() {
        // Robolectric reports the literal fingerprint "robolectric", which separates a JVM unit
        // test from a device.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SyncHandler.interruptOrResetSync();
        if (downloadComicsUseCase != null) {
            downloadComicsUseCase.unsubscribe();
            downloadComicsUseCase = null;

        }
    }

    @Override
    public void syncCompleted() {

        downloadComicsUseCase = new DownloadInitialComicUseCase(this);
        downloadComicsUseCase.execute(new DefaultSubscriber() {

            @Override
            public void onCompleted() {
                Log.d(TAG, "--syncCompleted--");
                INITIALISATION_FINISHED = true;
            }

            @Override
            public void onError(Throwable e) {
                // Out-of-memory and a missing connection permission each get a toast, and any
                // other error is silent; either way the flag below is set, so the splash screen
                // stops replaying its animation.
                if (e instanceof OutOfMemoryError) {
                    Toast.makeText(HanisaulandApplication.this, R.string.status_memory_low, Toast.LENGTH_LONG).show();
                } else if(!Connection.isConnectionPermitted()) {
                    Toast.makeText(HanisaulandApplication.this, R.string.status_connection_lost_short, Toast.LENGTH_LONG).show();
                }
                
                INITIALISATION_FINISHED = true;
            }
        });
    }
}
