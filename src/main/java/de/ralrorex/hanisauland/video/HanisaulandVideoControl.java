/*
 * Extends the ExoMedia VideoControls with its own layout, which holds a seek bar, an extra-views
 * container and a back button, and reuses the base class fields for time labels, containers, the
 * spinner and visibility state. The player sends duration, position and buffer percentage through
 * setDuration, setPosition and updateProgress, which drive the seek bar and labels. A user drag
 * goes through SeekBarChanged, whose userInteracting flag blocks progress updates and auto-hide
 * until the seek target is handed on. showLoading, finishLoading and showTextContainer switch
 * between the spinner and the controls.
 */
package de.ralrorex.hanisauland.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatDrawableManager;

import com.devbrackets.android.exomedia.ui.animation.BottomViewHideShowAnimation;
import com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;

import de.ralrorex.hanisauland.R;

import java.util.LinkedList;
import java.util.List;

/**
 * A video control class which provides play, pause, seek, and back controls
 * for the video playback.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class HanisaulandVideoControl extends VideoControls {

    // Max is the duration in milliseconds, progress is the current position and secondary progress
    // is the buffered part, each cast from long to int.
    private SeekBar seekBar;
    private LinearLayout extraViewsContainer;

    // True only between onStartTrackingTouch and onStopTrackingTouch; while it is set,
    // updateProgress ignores the player and hideDelayed schedules no hide.
    private boolean userInteracting = false;
    HanisaulandVideoControl.OnBackButtonClickListener backButtonListener;

    public HanisaulandVideoControl(Context context) {
        super(context);
        initBackButton(context);

        // Only this constructor swaps in the gray play and pause drawables; the attribute-based
        // constructors keep the base class defaults.
        defaultPauseDrawable = AppCompatDrawableManager.get().getDrawable(context, R.drawable.pause_gray);
        defaultPlayDrawable = AppCompatDrawableManager.get().getDrawable(context, R.drawable.play_gray);
    }

    public HanisaulandVideoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackButton(context);
    }

    public HanisaulandVideoControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackButton(context);
    }

    public HanisaulandVideoControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBackButton(context);
    }

    public void setOnBackButtonListener(HanisaulandVideoControl.OnBackButtonClickListener listener) {
        backButtonListener = listener;
    }

    /**
     * Find back button. Set back button listener if context implements OnBackButtonClickListener.
     * @param context Context
     */
    private void initBackButton(Context context) {
        // An activity that implements the interface, such as VideoPlayer passing itself, becomes
        // the listener without a setter call.
        if (context instanceof OnBackButtonClickListener) {
            backButtonListener = (OnBackButtonClickListener) context;
        }

        Button backButton = (Button)findViewById(R.id.exomedia_back_button);
        // The listener is read at click time, so a later setOnBackButtonListener call still takes
        // effect.
        backButton.setOnClickListener(view -> {
            if(backButtonListener != null) {
                backButtonListener.OnBackButtonPressed();
            }
        });
    }

    @Override
    public void setPosition(long position) {
        currentTime.setText(TimeFormatUtil.formatMs(position));
        seekBar.setProgress((int) position);
    }

    @Override
    public void setDuration(long duration) {
        // Skips the work when the duration is unchanged, e.g. a second setDuration(120000) returns
        // here and leaves the label alone.
        if (duration == seekBar.getMax()) {
            return;
        }

        endTime.setText(TimeFormatUtil.formatMs(duration));
        seekBar.setMax((int) duration);
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        // While the user drags, the thumb and label must keep showing the chosen seek target
        // instead of snapping back to playback.
        if (userInteracting) {
            return;
        }

        // The 100f forces float division: with max 200000 and bufferPercent 25, secondary progress
        // is 200000 * 0.25 = 50000, whereas integer division would give 0 for anything below 100.
        seekBar.setSecondaryProgress((int) (seekBar.getMax() * (bufferPercent / 100f)));
        seekBar.setProgress((int) position);
        currentTime.setText(TimeFormatUtil.formatMs(position));
    }

    @Override
    protected void retrieveViews() {
        super.retrieveViews();
        seekBar = findViewById(R.id.exomedia_controls_video_seek);
        extraViewsContainer = findViewById(R.id.exomedia_controls_extra_container);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
    }

    @Override
    public void addExtraView(View extraView) {
        extraViewsContainer.addView(extraView);
    }

    @Override
    public void removeExtraView(View extraView) {
        extraViewsContainer.removeView(extraView);
    }

    @Override
    public List<View> getExtraViews() {
        // An empty container defers to the base class; otherwise a new list of the children in
        // layout order is returned, so changing the list does not change the container.
        int count = extraViewsContainer.getChildCount();
        if (count <= 0) {
            return super.getExtraViews();
        }

        List<View> extraViews = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            extraViews.add(extraViewsContainer.getChildAt(i));
        }

        return extraViews;
    }

    // Controls stay visible while the user is seeking.
    @Override
    public void hideDelayed(long delay) {
        hideDelay = delay;

        // A negative delay disables auto-hide, though the value is still stored first; hiding is
        // also skipped when it is disallowed or while loading.
        if (delay < 0 || !canViewHide || isLoading || userInteracting) {
            return;
        }

        visibilityHandler.postDelayed(() -> animateVisibility(false), delay);
    }

    @Override
    protected void animateVisibility(boolean toVisible) {
        if (isVisible == toVisible) {
            return;
        }

        // Animates the title container unless it is empty and empty text containers are hidden
        if (!hideEmptyTextContainer || !isTextContainerEmpty()) {
            // In this class isTextContainerEmpty returns false, so the title container is animated
            // on every change.
            textContainer.startAnimation(new TopViewHideShowAnimation(textContainer, toVisible, 300L));
        }

        // Animates the controls container if we aren't currently loading
        if (!isLoading) {
            controlsContainer.startAnimation(new BottomViewHideShowAnimation(controlsContainer, toVisible, 300L));
        }

        // The flag changes even when no animation ran, e.g. while loading, and onVisibilityChanged
        // is then called.
        isVisible = toVisible;
        onVisibilityChanged();
    }

    @Override
    protected void updateTextContainerVisibility() {
        if (!isVisible) {
            return;
        }

        boolean isEmpty = isTextContainerEmpty();
        if (hideEmptyTextContainer && isEmpty && textContainer.getVisibility() == View.VISIBLE) {
            // Clearing first stops a running show or hide so it cannot finish over the new
            // animation.
            textContainer.clearAnimation();
            textContainer.startAnimation(new TopViewHideShowAnimation(textContainer, false, 300L));
        } else if ((!hideEmptyTextContainer || !isEmpty) && textContainer.getVisibility() != View.VISIBLE) {
            textContainer.clearAnimation();
            textContainer.startAnimation(new TopViewHideShowAnimation(textContainer, true, 300L));
        }
    }

    @Override
    public void showLoading(boolean initialLoad) {
        if (isLoading) {
            return;
        }

        isLoading = true;
        controlsContainer.setVisibility(View.GONE);
        textContainer.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);

        // Forces the controls to be shown so the progress bar is visible
        show();
    }

    @Override
    public void finishLoading() {
        if (!isLoading) {
            return;
        }

        isLoading = false;
        // The title container stays gone here; showTextContainer is the call that brings it back.
        controlsContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    void showTextContainer() {
        // Unlike finishLoading, this runs whatever the loading flag is and leaves the controls
        // container as it was; VideoPlayer calls it when no connection is permitted.
        textContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        isLoading = false;
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.video_view_video_control;
    }

    @Override
    protected boolean isTextContainerEmpty() {
        // Always false, so the hideEmptyTextContainer checks never treat the title as empty.
        return false;
    }

    protected class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
        /**
         * Latest user-chosen position in milliseconds, starting at 0; it is reported when the drag
         * ends.
         */
        private int seekToTime;

        @Override
        public void onProgressChanged(SeekBar seekBar, int timeMs, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            seekToTime = timeMs;
            if (currentTime != null) {
                currentTime.setText(TimeFormatUtil.formatMs(seekToTime));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userInteracting = true;
            // A seekListener that returns true handles the seek itself; with no listener, or with
            // false, the base class internalListener handles it.
            if (seekListener == null || !seekListener.onSeekStarted()) {
                internalListener.onSeekStarted();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clearing the flag first lets progress updates resume once the seek is passed on.
            userInteracting = false;
            if (seekListener == null || !seekListener.onSeekEnded(seekToTime)) {
                internalListener.onSeekEnded(seekToTime);
            }
        }
    }

    public interface OnBackButtonClickListener {
        void OnBackButtonPressed();
    }
}
