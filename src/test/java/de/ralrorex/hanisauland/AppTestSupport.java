package de.ralrorex.hanisauland;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import de.ralrorex.hanisauland.handle_data.sync.SyncHandler;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * Test support: the stand-in server on loopback, the network the app sees, and waiting for the
 * app's background work to reach the main thread.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server on a free loopback port and points the app at it.
     */
    public static StubServer startServer(File dataDir) throws IOException {
        StubServer server = StubServer.start(0, dataDir);
        System.setProperty("hanisauland.server", server.url());
        return server;
    }

    public static StubServer startServer() throws IOException {
        return startServer(new File(StubServer.DEFAULT_DATA_DIR));
    }

    /**
     * Makes the active network Wi-Fi or mobile (ConnectivityManager.TYPE_*).
     */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the main looper until done holds, for at most 30 seconds.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SettingsManager keeps the first Application's preferences for the whole JVM (later inits are
     * ignored), so each test starts from the defaults.
     */
    public static void resetSettings() {
        SettingsManager.getInstance().reset();
    }

    /**
     * What the app does at its start on a device: the sync over Wi-Fi, then the initial comic
     * download, until INITIALISATION_FINISHED.
     */
    public static void syncAtStart() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        HanisaulandApplication.INITIALISATION_FINISHED = false;
        SyncHandler.checkSync(RuntimeEnvironment.getApplication());
        waitFor(() -> HanisaulandApplication.INITIALISATION_FINISHED);
    }
}
