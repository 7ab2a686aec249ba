/*
 * Binds VideoDialog's preview field and wires its close button to closeDialog. Unbind may run
 * once; it clears the field and detaches the click listener.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.video.VideoPreview;

public class VideoDialog_ViewBinding implements Unbinder {
    private VideoDialog target;

    private View closeButtonClickView;

    public VideoDialog_ViewBinding(VideoDialog target) {
        // Uses the window's decor view as the root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public VideoDialog_ViewBinding(final VideoDialog target, View source) {
        this.target = target;

        target.videoPreview = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'videoPreview'", VideoPreview.class);

        View closeButton = Utils.findRequiredView(source, R.id.btn_dialog_close, "method 'closeDialog'");
        closeButtonClickView = closeButton;
        // Debouncing drops quick repeat taps on the close button.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.closeDialog();
            }
        });
    }

    @Override
    public void unbind() {
        VideoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.videoPreview = null;

        // Detaching the listener releases the captured dialog reference.
        closeButtonClickView.setOnClickListener(null);
        closeButtonClickView = null;
    }
}
