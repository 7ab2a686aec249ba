package de.ralrorex.hanisauland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.DisplayMetrics;

import de.ralrorex.hanisauland.display_panorama.PanoramaActivity;
import de.ralrorex.hanisauland.display_panorama.views.RenderView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start: the launcher activity from the manifest blinks until the sync and the initial
 * comic download are done, then hands over to the panorama.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensThePanoramaWhichDrawsItsBackground() throws Exception {
        AppTestSupport.syncAtStart();

        Activity splash = launcherActivity();
        Intent next = null;
        for (int blink = 0; blink < 10 && next == null; blink++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen did not move on", next);
        assertEquals(PanoramaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PanoramaActivity panorama = Robolectric.buildActivity(PanoramaActivity.class, next).setup().get();
        RenderView renderView = panorama.findViewById(R.id.panorama_renderer);
        List<Bitmap> drawn = new ArrayList<>();
        // Records what is drawn (Robolectric's legacy canvas can't paint the panorama's RGB_565 bitmaps).
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };
        AppTestSupport.waitFor(() -> {
            renderView.draw(canvas);
            return !drawn.isEmpty();
        });

        // The first bitmap drawn is the background: the 4220x1080 panorama scaled to the screen's height.
        DisplayMetrics metrics = panorama.getResources().getDisplayMetrics();
        assertEquals(metrics.heightPixels, drawn.get(0).getHeight());
        assertEquals(Math.round(4220 * (metrics.heightPixels / 1080f)), drawn.get(0).getWidth());
    }

    /**
     * The activity the manifest names for the launcher, started as the home screen would.
     */
    private static Activity launcherActivity() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }
}
