// Stand-in for ExoMedia 3's EMVideoView (no served package): plays a URI through Android's
// MediaPlayer on a SurfaceView and keeps its VideoControls up to date.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

public class EMVideoView extends RelativeLayout {

    private static final long PROGRESS_INTERVAL = 500;

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int videoWidth;
    private int videoHeight;
    private int bufferPercent;
    private int lastPosition;

    private VideoControls videoControls;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                lastPosition = mediaPlayer.getCurrentPosition();
                videoControls.updateProgress(lastPosition, mediaPlayer.getDuration(), bufferPercent);
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * Only this constructor, for inflation from XML, is present; ExoMedia's EMVideoView also
     * offers a Context-only constructor and ones that take a style attribute.
     */
    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps the video's aspect ratio inside this view.
        surfaceView = new SurfaceView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = getDefaultSize(0, widthMeasureSpec);
                int height = getDefaultSize(0, heightMeasureSpec);
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    } else {
                        width = height * videoWidth / videoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(surfaceView, params);

        // A tap shows the controls; while playing they hide again after their delay.
        setOnClickListener(view -> {
            videoControls.show();
            if (isPlaying()) {
                videoControls.hideDelayed(videoControls.hideDelay);
            }
        });
    }

    /**
     * A null argument throws here, when it reaches controls.videoView; ExoMedia's setControls
     * takes null and then removes the current controls.
     */
    public void setControls(VideoControls controls) {
        if (videoControls != null) {
            removeView(videoControls);
        }
        videoControls = controls;
        controls.videoView = this;
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Drops the current stream and prepares the new one asynchronously; ends in onPrepared or
     * onError. A null URI only drops the current stream.
     */
    public void setVideoURI(Uri uri) {
        release();
        if (uri == null) {
            return;
        }

        videoControls.showLoading(true);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setScreenOnWhilePlaying(true);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }

        player.setOnPreparedListener(mp -> {
            prepared = true;
            videoControls.setDuration(mp.getDuration());
            videoControls.setPosition(0);
            videoControls.finishLoading();
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> onError());
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            surfaceView.requestLayout();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                videoControls.showLoading(false);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                videoControls.finishLoading();
            }
            return false;
        });
        player.setOnSeekCompleteListener(mp -> videoControls.finishLoading());
        player.setOnCompletionListener(mp -> {
            removeCallbacks(progressUpdater);
            videoControls.updatePlaybackState(false);
        });

        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // Reported like a failed prepare, after this call has returned.
            post(() -> {
                if (mediaPlayer == player) {
                    onError();
                }
            });
        }
    }

    private boolean onError() {
        prepared = false;
        removeCallbacks(progressUpdater);
        return errorListener != null && errorListener.onError();
    }

    public void start() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        videoControls.updatePlaybackState(true);
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void pause() {
        if (!prepared) {
            return;
        }
        mediaPlayer.pause();
        removeCallbacks(progressUpdater);
        videoControls.updatePlaybackState(false);
    }

    public void seekTo(int milliseconds) {
        if (!prepared) {
            return;
        }
        videoControls.showLoading(false);
        lastPosition = milliseconds;
        mediaPlayer.seekTo(milliseconds);
    }

    /**
     * Pauses playback; the player stays prepared, so the play button resumes it. The player is
     * released when this view leaves its window.
     */
    public void stopPlayback() {
        pause();
    }

    /**
     * The playback position in ms; without a prepared stream the last known one.
     */
    public int getCurrentPosition() {
        if (prepared) {
            lastPosition = mediaPlayer.getCurrentPosition();
        }
        return lastPosition;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    private void release() {
        removeCallbacks(progressUpdater);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
