/*
 * Shows a thumbnail preview of one video in a dialog. The constructor sets the layout and rejects
 * a null video or a thumbnail id of zero or less. onCreate binds the views and registers the
 * dialog as the preview's play listener. Play opens the video and closes the dialog only if a
 * connection is permitted; otherwise it shows a toast and stays open.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.Connection;
import de.ralrorex.hanisauland.util.NavigationUtil;
import de.ralrorex.hanisauland.video.Video;
import de.ralrorex.hanisauland.video.VideoPreview;

/**
 * Dialog to show {@link VideoPreview} and handle callbacks.
 */
public class VideoDialog extends BaseDialog implements VideoPreview.OnPlaySelectedListener {

    @BindView(R.id.vp_preview)
    VideoPreview videoPreview;

    private Video video;

    public VideoDialog(@NonNull Context context, Video video) {
        super(context);
        // The content is set here, before onCreate, so ButterKnife.bind can find the preview and
        // the close button.
        setContentView(R.layout.video_dialog);

        this.video = video;
        // For example, a thumbnail id of 0 throws.
        if(video == null || video.getThumbnailResId() <= 0){
            throw new IllegalArgumentException("Video null or empty thumbnail");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        videoPreview.setThumbnail(video.getThumbnailResId());
        videoPreview.setOnPlaySelectedListener(this);
    }

    @OnClick(R.id.btn_dialog_close)
    void closeDialog(){
        dismiss();
    }

    @Override
    public void play() {
        if(!Connection.isConnectionPermitted()){
            Toast.makeText(getContext(), R.string.status_no_connection_no_video, Toast.LENGTH_LONG).show();
            // Returning without dismissing leaves the dialog open, so the user can try again.
            return;
        }

        NavigationUtil.playVideo(getContext(), video);
        dismiss();
    }
}
