/*
 * Wires a VideoPreview to its two child views. The thumbnail and play button are each found by id,
 * cast to ImageView and stored on the preview, then given a debouncing click listener that calls
 * playVideo and a touch listener that calls playButtonPressed. The views are kept so that unbind
 * can detach both listeners and clear the preview's fields.
 */
package de.ralrorex.hanisauland.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

/**
 * ButterKnife binding for a VideoPreview.
 */
public class VideoPreview_ViewBinding implements Unbinder {
    private VideoPreview target;

    private View thumbnailView;
    private View playButtonView;

    public VideoPreview_ViewBinding(VideoPreview target) {
        // The preview is its own root, so the ids are searched within its inflated layout.
        this(target, target);
    }

    public VideoPreview_ViewBinding(VideoPreview target, View view) {
        this.target = target; // Set binding

        // A missing view fails with a message naming the field and both methods that depend on it.
        View videoThumbnail = Utils.findRequiredView(view, R.id.iv_video_thumbnail, "field 'mThumbnail', method 'playVideo', and method 'playButtonPressed'");
        target.mThumbnail = Utils.castView(videoThumbnail, R.id.iv_video_thumbnail, "field 'mThumbnail'", ImageView.class);
        thumbnailView = videoThumbnail;

        // DebouncingOnClickListener filters rapid repeat clicks.
        videoThumbnail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.playVideo();
            }
        });
        videoThumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // playButtonPressed always returns false, so the touch is not consumed and the
                // click listener above still runs.
                return target.playButtonPressed(motionEvent);
            }
        });

        View playButton = Utils.findRequiredView(view, R.id.iv_play_button, "field 'mPlayButton', method 'playVideo', and method 'playButtonPressed'");
        target.mPlayButton = Utils.castView(playButton, R.id.iv_play_button, "field 'mPlayButton'", ImageView.class);
        playButtonView = playButton;

        playButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.playVideo();
            }
        });
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return target.playButtonPressed(motionEvent);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPreview target = this.target;
        // Calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mThumbnail = null;
        target.mPlayButton = null;

        // Detaching the listeners drops their references to the preview.
        thumbnailView.setOnClickListener(null);
        thumbnailView.setOnTouchListener(null);
        thumbnailView = null;

        playButtonView.setOnClickListener(null);
        playButtonView.setOnTouchListener(null);
        playButtonView = null;
    }
}
