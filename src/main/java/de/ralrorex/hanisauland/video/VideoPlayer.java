/*
 * Plays one remote stream, taken from the videoUrl intent extra, in an EMVideoView driven by
 * HanisaulandVideoControl. onCreate binds the views, attaches the controls and listeners, and
 * starts loading only when Connection allows it; otherwise a connection-lost snackbar appears.
 * Errors are retried by reloading the stream at the last position until the retry budget runs out.
 * onPrepared seeks back to that position before starting.
 */
package de.ralrorex.hanisauland.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.android.material.snackbar.Snackbar;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.Connection;

/**
 * Video Player which handles video playback with ExoMedia library and notifies possible errors.
 */
public class VideoPlayer extends Activity implements OnPreparedListener, OnErrorListener,
        HanisaulandVideoControl.OnBackButtonClickListener {

    public static final String VIDEO_URL_ARGUMENT       = "videoUrl";

    private static final String VIDEO_POSITION_ARGUMENT = "videoPosition";

    protected static Uri mVideoStreamUri;
    private int mVideoPosition;

    /**
     * Retry budget: errors one to three each trigger a reload, and the fourth falls through to the
     * snackbar or closes the activity.
     */
    private int mRetryErrorCount = 3;

    @BindString(R.string.status_connection_lost_short)
    String mConnectionLostMessage;

    @BindString(R.string.status_action_connection_lost_retry)
    String mConnectionLostAction;

    @BindView(R.id.video_player_container)
    CoordinatorLayout mRootView;

    @BindView(R.id.video_player_view)
    EMVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no usable URL, getVideoUrl finishes the activity and returns null.
        mVideoStreamUri = getVideoUrl();

        setContentView(R.layout.video_activity);
        ButterKnife.bind(this);

        // Passing this lets the controls pick up the activity as their back-button listener.
        mVideoView.setControls(new HanisaulandVideoControl(this));
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        if (Connection.isConnectionPermitted()) {
            mVideoView.setVideoURI(mVideoStreamUri);
        } else {
            getConnectionLostSnackbar().show();
            ((HanisaulandVideoControl)mVideoView.getVideoControls()).showTextContainer();
        }
    }

    /**
     * Retrieve URL of video. If no stream can be found, go back.
     * @return URL
     */
    private Uri getVideoUrl() {
        String streamUrl = getIntent().getStringExtra(VIDEO_URL_ARGUMENT);
        if (streamUrl == null || streamUrl.equals("")) {
            Log.d("[VideoPlayer]", " No video url found!");
            onBackPressed();
            return null;
        }

        return Uri.parse(streamUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        mVideoView.stopPlayback();
    }

    @Override
    public void onPrepared() {
        // A stored position of 0 plays from the start and leaves the retry budget as it is; a
        // positive one seeks there and refills the budget to 3.
        if (mVideoPosition > 0) {
            mVideoView.seekTo(mVideoPosition);
            mRetryErrorCount = 3;
        }

        mVideoView.start();
    }

    private Snackbar getConnectionLostSnackbar() {
        return Snackbar.make(mRootView, mConnectionLostMessage, Snackbar.LENGTH_INDEFINITE)
        .setAction(mConnectionLostAction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry started by the user restores the full budget before reloading.
                mRetryErrorCount = 3;
                reloadWithCurrentPosition();
            }
        })
        .addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Only a swipe closes the activity; isFinishing prevents a second finish.
                if (!isFinishing() && event == DISMISS_EVENT_SWIPE) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean onError() {
        if (mRetryErrorCount > 0) {
            mRetryErrorCount--;
            reloadWithCurrentPosition();
        } else if (!Connection.isConnectionPermitted()) {
            getConnectionLostSnackbar().show();
            ((HanisaulandVideoControl)mVideoView.getVideoControls()).showTextContainer();
        } else {
            onBackPressed();
        }

        // Reports the error as handled in every branch.
        return true;
    }

    /**
     * Store current playback position and retry to stream the remote file.
     */
    private void reloadWithCurrentPosition() {
        // The position is captured before setVideoURI replaces the source, so onPrepared can seek
        // back to it.
        mVideoView.getVideoControls().showLoading(false);
        mVideoPosition = mVideoView.getCurrentPosition();
        mVideoView.setVideoURI(mVideoStreamUri);
    }

    @Override
    public void OnBackButtonPressed() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outInstanceState) {
        // Stores mVideoPosition, which changes only on reload and restore, not the live playback
        // position.
        outInstanceState.putInt(VIDEO_POSITION_ARGUMENT, mVideoPosition);
        super.onSaveInstanceState(outInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0, i.e. playback from the start.
        mVideoPosition = savedInstanceState.getInt(VIDEO_POSITION_ARGUMENT, 0);
    }

}
