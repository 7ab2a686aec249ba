/*
 * Fills VideoPlayer's annotated fields: the video view and root layout are looked up by id in the
 * source view and cast to their types, and the two connection-lost strings come from the
 * resources. unbind clears the view fields and may run only once.
 */
package de.ralrorex.hanisauland.video;

import android.content.res.Resources;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import de.ralrorex.hanisauland.R;

/**
 * ButterKnife view binding for the VideoPlayer activity.
 */
public class VideoPlayer_ViewBinding implements Unbinder {
    private VideoPlayer target;

    public VideoPlayer_ViewBinding(VideoPlayer target) {
        // The decor view is searched, so both ids must be in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayer_ViewBinding(VideoPlayer target, View source) {
        this.target = target;

        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoView'", EMVideoView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.video_player_container, "field 'mRootView'", CoordinatorLayout.class);

        Resources resources = source.getContext().getResources();
        target.mConnectionLostMessage = resources.getString(R.string.status_connection_lost_short);
        target.mConnectionLostAction  = resources.getString(R.string.status_action_connection_lost_retry);
    }

    @Override
    public void unbind() {
        VideoPlayer target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.mRootView = null;
    }
}
