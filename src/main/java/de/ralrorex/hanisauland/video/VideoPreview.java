/*
 * Inflates a thumbnail with a play button over it and binds both through ButterKnife, which routes
 * their touches and clicks to this class. The thumbnail comes from the android:src attribute or,
 * failing that, the image view's background. It is loaded through Glide with rounded corners,
 * except in the layout editor, where the drawable is set as the background directly. Touching
 * changes the play button's opacity, and a click notifies the OnPlaySelectedListener.
 */
package de.ralrorex.hanisauland.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.AndroidUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * This class represents a view showing a video thumbnail with a play button.
 * Clicking on it will start the video.
 */
public class VideoPreview extends RelativeLayout {

    // Transparency of play button when not clicked
    private static final float PLAY_ALPHA_UNSELECTED = .5f;

    /**
     * Both views are assigned by VideoPreview_ViewBinding.
     */
    @BindView(R.id.iv_play_button)
    ImageView mPlayButton;

    @BindView(R.id.iv_video_thumbnail)
    ImageView mThumbnail;

    /**
     * Static, so the tablet value written in init applies to every preview created afterwards.
     */
    private static int THUMBNAIL_CORNER_RADIUS  = 30;

    private OnPlaySelectedListener playListener;
    private boolean playIsCalled = false;

    public VideoPreview(Context context) {
        super(context);
        // No attribute set exists here, so the thumbnail is left for a setThumbnail call.
        init();
    }

    public VideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initThumbnail(attrs);
    }

    public VideoPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initThumbnail(attrs);
    }

    private void init() {
        Context context = getContext();
        if (context.getResources().getBoolean(R.bool.isTabletMode)) {
            // The round_corner_radius dimension is rounded to whole pixels and converted by
            // AndroidUtil.pxToDp.
            THUMBNAIL_CORNER_RADIUS = AndroidUtil.pxToDp(context, Math.round(context.getResources().getDimension(R.dimen.round_corner_radius)));
        }

        inflate(getContext(), R.layout.video_view_video_preview, this);
        // Binding must follow inflation because it looks up the inflated children.
        ButterKnife.bind(this);
    }

    /**
     * Retrieve thumbnail image from the attributes or the background and display it on the video preview.
     * @param attrs Attributes
     */
    private void initThumbnail(AttributeSet attrs) {
        if (mThumbnail == null) {
            throw new IllegalArgumentException("Thumbnail ImageView has to be rendered before setting the image");
        }

        // A value of 0, the default from getThumbnailResId, means no android:src was given.
        int resId = getThumbnailResId(attrs);
        if (resId > 0) {
            setThumbnail(resId);
        } else {
            Drawable drawable = mThumbnail.getBackground();
            if (drawable != null) {
                setThumbnail(drawable);
            }
        }
    }

    public void setThumbnail(int resId) {
        // The layout editor preview sets the drawable directly instead of going through Glide.
        if (isInEditMode()) {
            mThumbnail.setBackground(ContextCompat.getDrawable(getContext(), resId));
        } else {
            // Rounded corners use THUMBNAIL_CORNER_RADIUS with a margin of 0.
            Glide.with(getContext())
                    .load(resId)
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), THUMBNAIL_CORNER_RADIUS, 0))
                    .dontAnimate()
                    .into(mThumbnail);
        }
    }

    public void setThumbnail(Drawable drawable) {
        if (isInEditMode()) {
            mThumbnail.setBackground(drawable);
        } else {
            Glide.with(getContext())
                    .load(drawable)
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), THUMBNAIL_CORNER_RADIUS, 0))
                    .dontAnimate()
                    .into(mThumbnail);
        }
    }

    public void setThumbnail(String videoStreamUrl, int resId, RoundedCornersTransformation transformation) {
        // Loads from the URL string and shows resId until the image arrives, using a
        // transformation supplied by the caller.
        Glide.with(getContext())
                .load(videoStreamUrl)
                .placeholder(resId)
                .bitmapTransform(transformation)
                .dontAnimate()
                .into(mThumbnail);
    }

    public void setThumbnail(int resId, RoundedCornersTransformation transformation) {
        // Unlike the other Glide calls, this one omits dontAnimate.
        Glide.with(getContext())
                .load(resId)
                .bitmapTransform(transformation)
                .into(mThumbnail);
    }

    private int getThumbnailResId(AttributeSet attrs) {
        // Reads the src attribute in the android namespace and returns 0 when it is absent.
        return attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
    }

    /**
     * Change the transparency of the play button while it is touched.
     * @param event  Event to proceed
     * @return  always false, so the event is not consumed
     */
    @OnTouch({R.id.iv_play_button, R.id.iv_video_thumbnail})
    public boolean playButtonPressed(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Full opacity while pressed; lift or cancel drops it back to PLAY_ALPHA_UNSELECTED.
            mPlayButton.setAlpha(1.f);
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPlayButton.setAlpha(PLAY_ALPHA_UNSELECTED);
        }

        // Not consuming the event lets the click listener still fire.
        return false;
    }

    /**
     * Notify the listener to play the video.
     */
    @OnClick({R.id.iv_play_button, R.id.iv_video_thumbnail})
    void playVideo() {
        // Without a listener a click does nothing.
        if (playListener != null) {
            playListener.play();
        }
    }

    /**
     * Set the listener.
     * @param listener  Listener
     */
    public void setOnPlaySelectedListener(OnPlaySelectedListener listener) {
        this.playListener = listener;
    }

    /**
     * Listener for the play action.
     */
    public interface OnPlaySelectedListener {
        void play();
    }

}
