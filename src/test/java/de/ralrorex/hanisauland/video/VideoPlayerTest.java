/*
 * Drives the VideoPlayer activity and the first-start video dialog on Robolectric, where setUp
 * gives ShadowMediaPlayer the film's length and preparation delay for one URL. Time moves only
 * when run idles the main looper for a number of milliseconds, so every playback position and
 * control change follows those calls. start builds the activity and lets 200 ms pass, more than
 * the 100 ms preparation. The network type set through AppTestSupport decides whether the player
 * loads the film or shows its retry snackbar.
 */
package de.ralrorex.hanisauland.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import butterknife.internal.DebouncingOnClickListener;

import de.ralrorex.hanisauland.AppTestSupport;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.dialogs.VideoDialog;
import de.ralrorex.hanisauland.display_panorama.PanoramaActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The video player on Android's MediaPlayer (Robolectric's, fed with a 90 s stream that takes
 * 100 ms to prepare).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * The only URL with media registered in setUp; the player receives it through its intent.
     */
    private static final String URL = "https://films.example/film.mp4";

    private ShadowMediaPlayer.MediaInfo media;

    @Before
    public void setUp() {
        // A click a former test left unhandled on the main looper keeps ButterKnife's listeners shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppTestSupport.resetSettings();
        // 90000 ms is the film's length, which the end-time view shows as 1:30, and 100 ms is how
        // long preparing takes.
        media = new ShadowMediaPlayer.MediaInfo(90000, 100);
        // The media info is bound to this URL's data source only, which is why the dialog test
        // registers the URL it receives as well.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL)), media);
    }

    @After
    public void tearDown() {
        // Runs what the clicks posted: ButterKnife's click debounce is re-enabled by a post.
        AppTestSupport.waitFor(() -> true);
    }

    private static void run(long ms) {
        // Advances the main looper's clock by ms and runs everything that comes due, including
        // playback progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static VideoPlayer start(Intent intent) {
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        run(200);
        return player;
    }

    private static Intent intent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra(VideoPlayer.VIDEO_URL_ARGUMENT, url);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view, float x) {
        // Sends a down and an up 10 ms apart at horizontal x and vertical 5 in the view's
        // coordinates; on the seek bar this moves the thumb to x.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void playerPlaysTheStreamWithControlsForPauseSeekAndBack() {
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoPlayer player = start(intent(URL));
        EMVideoView video = player.findViewById(R.id.video_player_view);
        assertTrue(video.isPlaying());
        assertEquals("1:30", text(video, R.id.exomedia_controls_end_time));

        run(2100);
        // Together with start's 200 ms, about 2.2 s of playback have passed, shown as 0:02, and by
        // then the controls have hidden themselves.
        assertEquals("0:02", text(video, R.id.exomedia_controls_current_time));
        View controls = video.findViewById(R.id.exomedia_controls_interactive_container);
        assertEquals(View.GONE, controls.getVisibility());
        // Clicking the video brings the hidden controls back.
        video.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        View playPause = video.findViewById(R.id.exomedia_controls_play_pause_btn);
        playPause.performClick();
        assertFalse(video.isPlaying());
        playPause.performClick();
        assertTrue(video.isPlaying());

        SeekBar seekBar = video.findViewById(R.id.exomedia_controls_video_seek);
        // Half the bar's width over a 90 s film is 45 s; the position may be 3 s off either way,
        // and the text is checked only up to 0:4 because the seconds after the seek vary.
        tap(seekBar, seekBar.getWidth() / 2f);
        run(100);
        assertTrue(video.isPlaying());
        assertEquals(45000, video.getCurrentPosition(), 3000);
        assertEquals("0:4", text(video, R.id.exomedia_controls_current_time).substring(0, 3));

        video.findViewById(R.id.exomedia_back_button).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anErrorReloadsAtItsPositionAndOfflineTheRetrySnackbarLoadsTheFilm() {
        // The error is due 1000 ms into playback; the event is kept so it can be removed later.
        ShadowMediaPlayer.MediaEvent error = media.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoPlayer player = start(intent(URL));
        EMVideoView video = player.findViewById(R.id.video_player_view);
        // Idles in 20 ms steps, at most 40 times (800 ms), until the error stops playback.
        for (int i = 0; i < 40 && video.isPlaying(); i++) {
            run(20);
        }
        assertFalse(video.isPlaying());
        // The reload goes on from the last known position (progress is read every 500 ms), not from 0.
        media.removeEvent(error);
        run(200);
        assertTrue(video.isPlaying());
        // The position is the failure message, so a reload from 0 shows its value.
        assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() > 500);

        AppTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // On a mobile connection the player is expected not to load the film but to show the short
        // lost-connection text in a snackbar.
        player = start(intent(URL));
        video = player.findViewById(R.id.video_player_view);
        assertFalse(video.isPlaying());
        View root = player.findViewById(R.id.video_player_container);
        assertEquals(player.getString(R.string.status_connection_lost_short), text(root, com.google.android.material.R.id.snackbar_text));
        // Wi-Fi is restored before the retry so that the snackbar action loads the film and it
        // plays.
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        root.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        run(200);
        assertTrue(video.isPlaying());
    }

    @Test
    public void firstStartVideoDialogPlaysItsFilm() {
        AppTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        // After resetSettings, a first start of PanoramaActivity is expected to show the
        // VideoDialog right away.
        PanoramaActivity panorama = Robolectric.buildActivity(PanoramaActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoDialog);
        dialog.findViewById(R.id.iv_play_button).performClick();
        // Tapping play is expected to dismiss the dialog and start VideoPlayer.
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(panorama).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());

        String url = started.getStringExtra(VideoPlayer.VIDEO_URL_ARGUMENT);
        // The dialog's film URL gets the same media info, so the started player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), media);
        assertTrue(((EMVideoView) start(started).findViewById(R.id.video_player_view)).isPlaying());
    }
}
