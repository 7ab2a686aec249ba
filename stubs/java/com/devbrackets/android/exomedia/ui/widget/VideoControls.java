// Stand-in for ExoMedia 3's VideoControls (no served package): the base of the controls an
// EMVideoView shows over its video; subclasses give the layout and draw the progress.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.ralrorex.hanisauland.R;

import java.util.LinkedList;
import java.util.List;

public abstract class VideoControls extends RelativeLayout {

    /**
     * Told when the user starts and ends a seek; returns true when it handled it.
     */
    public interface SeekListener {
        boolean onSeekStarted();

        boolean onSeekEnded(int seekTime);
    }

    protected TextView currentTime;
    protected TextView endTime;
    protected ImageView playPauseButton;
    protected View textContainer;
    protected View controlsContainer;
    protected View loadingProgress;

    protected EMVideoView videoView;
    protected SeekListener seekListener;
    protected SeekListener internalListener = new InternalListener();

    protected Handler visibilityHandler = new Handler(Looper.getMainLooper());
    protected long hideDelay = 2000;
    protected boolean canViewHide = true;
    protected boolean isLoading = false;
    protected boolean isVisible = true;
    protected boolean hideEmptyTextContainer = true;

    protected Drawable defaultPlayDrawable;
    protected Drawable defaultPauseDrawable;

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    private void setup(Context context) {
        defaultPlayDrawable = context.getDrawable(android.R.drawable.ic_media_play);
        defaultPauseDrawable = context.getDrawable(android.R.drawable.ic_media_pause);

        inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
    }

    public abstract void setPosition(long position);

    public abstract void setDuration(long duration);

    public abstract void updateProgress(long position, long duration, int bufferPercent);

    public abstract void showLoading(boolean initialLoad);

    public abstract void finishLoading();

    public abstract void hideDelayed(long delay);

    public abstract void addExtraView(View extraView);

    public abstract void removeExtraView(View extraView);

    protected abstract void animateVisibility(boolean toVisible);

    protected abstract void updateTextContainerVisibility();

    protected abstract int getLayoutResource();

    protected abstract boolean isTextContainerEmpty();

    public List<View> getExtraViews() {
        return new LinkedList<>();
    }

    /**
     * Only the two time texts, the play/pause button, the text and interactive containers and the
     * loading view are looked up. ExoMedia's VideoControls also binds title, sub-title and
     * description texts and previous/next buttons. Those stay unbound here.
     */
    protected void retrieveViews() {
        currentTime = findViewById(R.id.exomedia_controls_current_time);
        endTime = findViewById(R.id.exomedia_controls_end_time);
        playPauseButton = findViewById(R.id.exomedia_controls_play_pause_btn);
        textContainer = findViewById(R.id.exomedia_controls_text_container);
        controlsContainer = findViewById(R.id.exomedia_controls_interactive_container);
        loadingProgress = findViewById(R.id.exomedia_controls_video_loading);
    }

    protected void registerListeners() {
        playPauseButton.setOnClickListener(view -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }

    /**
     * Shows the controls and cancels a pending hide.
     */
    public void show() {
        visibilityHandler.removeCallbacksAndMessages(null);
        animateVisibility(true);
    }

    /**
     * Hook run after the controls were shown or hidden.
     */
    protected void onVisibilityChanged() {
    }

    /**
     * Shows the pause icon and hides the controls after the delay while playing; else shows the
     * play icon and the controls.
     */
    public void updatePlaybackState(boolean isPlaying) {
        playPauseButton.setImageDrawable(isPlaying ? defaultPauseDrawable : defaultPlayDrawable);
        updateTextContainerVisibility();
        if (isPlaying) {
            hideDelayed(hideDelay);
        } else {
            show();
        }
    }

    private class InternalListener implements SeekListener {
        @Override
        public boolean onSeekStarted() {
            videoView.pause();
            show();
            return true;
        }

        @Override
        public boolean onSeekEnded(int seekTime) {
            videoView.seekTo(seekTime);
            videoView.start();
            hideDelayed(hideDelay);
            return true;
        }
    }
}
