/*
 * Image carousel that inflates its layout into itself and binds the child views with ButterKnife
 * during construction. A ViewSwitcher holds two containers. The visible one shows the current
 * image, and the previous and next buttons load the new image into the hidden container before
 * flipping to it with a directional slide. Either setter replaces the collection and restarts at
 * the first image. The buttons show only when there is more than one image. Glide loads each image
 * from a resource ID or a URL, and a failed load hides the whole slider and shows a toast.
 */
package de.ralrorex.hanisauland.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.common.GlideRequestListenerAdapter;
import de.ralrorex.hanisauland.display_calendar.IAnimationDirection;
import de.ralrorex.hanisauland.display_calendar.Image;
import de.ralrorex.hanisauland.util.Connection;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends RelativeLayout implements IAnimationDirection {

    @BindView(R.id.image_slider_switcher)
    ViewSwitcher mViewSwitcher;

    @BindView(R.id.first_image_container)
    PercentRelativeLayout mFirstContainer;

    @BindView(R.id.second_image_container)
    PercentRelativeLayout mSecondContainer;

    @BindView(R.id.slider_copyright)
    TextView tvCopyRight;

    @BindView(R.id.slider_legend)
    TextView tvLegend;

    @BindView(R.id.prevButton)
    HanisaulandButton mPrevButton;

    @BindView(R.id.nextButton)
    HanisaulandButton mNextButton;

    /**
     * Index of the shown image in imageCollection; the click handlers wrap it so it stays within
     * 0..size-1.
     */
    private int currentPos = 0;
    /**
     * The setters replace this list; only reset() clears it in place.
     */
    private List<Image> imageCollection = new ArrayList<>();

    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reset image slider and show blank images
     */
    public void reset() {
        // Clears the state but leaves button and slider visibility as they are; both containers
        // get the white colour resource so neither still shows an old image.
        imageCollection.clear();
        currentPos = 0;
        tvCopyRight.setText("");
        tvLegend.setText("");
        ImageView currentView = (ImageView) (mFirstContainer).findViewById(R.id.slider_image);
        currentView.setImageResource(R.color.colorWhite);
        currentView = (ImageView) (mSecondContainer).findViewById(R.id.slider_image);
        currentView.setImageResource(R.color.colorWhite);
    }

    /**
     * Inflate the image slider layout and bind the views with ButterKnife
     */
    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so view is this slider and
        // ButterKnife.bind fills its annotated fields and click handlers.
        View view = inflater.inflate(R.layout.image_slider, this, true);
        ButterKnife.bind(view);
    }

    /**
     * Activate and deactivate navigation buttons (prev and next)
     */
    private void navigationButtonVisibility() {
        // Zero or one image hides both buttons, and GONE also removes them from the layout.
        boolean isVisible = imageCollection.size() > 1;
        mPrevButton.setVisibility((isVisible) ? VISIBLE : GONE);
        mNextButton.setVisibility((isVisible) ? VISIBLE : GONE);
    }

    @OnClick(R.id.prevButton)
    void prevButtonClicked() {
        // The guard matters when a click arrives with one image or none, for example after
        // reset(), which leaves the buttons visible.
        if (imageCollection.size() <= 1) return;

        // Wraps backward: with 3 images, position 0 goes to 2.
        if (currentPos == 0) {
            currentPos = imageCollection.size() - 1;
        } else {
            currentPos -= 1;
        }
        switchViews(AnimationDirection.Right);
    }

    @OnClick(R.id.nextButton)
    void nextButtonClicked() {
        if (imageCollection.size() <= 1) return;

        // Wraps forward: with 3 images, position 2 goes to 0.
        if (currentPos == imageCollection.size() - 1) {
            currentPos = 0;
        } else {
            currentPos += 1;
        }
        switchViews(AnimationDirection.Left);
    }

    /**
     * Rotate the viewSwitcher view to the left or right
     *
     * @param direction Left or right rotation
     */

    private void switchViews(AnimationDirection direction) {
        // The hidden container is captured before the flip; the second getNextParent call returns
        // the same container, because the switcher has not moved yet, so the image is loaded
        // before it is shown.
        ViewGroup vg = getNextParent();
        setAnimationDirection(direction);
        initView(imageCollection.get(currentPos), getNextParent());

        // If the hidden container is the first one, the switcher steps back to it, otherwise it
        // steps forward.
        if (vg == mFirstContainer) {
            mViewSwitcher.showPrevious();
        } else {
            mViewSwitcher.showNext();
        }
    }

    /**
     * Load and display the R.drawable.-Image corresponding to the passed R integer
     *
     * @param resIds List with Image of Integers
     */

    public void setImageResCollection(List<Integer> resIds) {
        List<Image> newCollection = new ArrayList<>();

        for (Integer resId : resIds) {
            newCollection.add(new Image(resId, "", ""));
        }

        imageCollection = newCollection;
        // Both setters restart at the first image and load it into the visible container without a
        // flip or an animation.
        currentPos = 0;
        initSlider();
    }

    /**
     * Load the given images
     *
     * @param imageCollection list with Image files
     */
    public void setImageCollection(List<Image> imageCollection) {
        // The list is copied, so reset() leaves the caller's list as it is.
        this.imageCollection = new ArrayList<>(imageCollection);
        currentPos = 0;
        initSlider();
    }

    private void initSlider() {
        navigationButtonVisibility();

        // An empty collection hides the whole slider; otherwise the current image is loaded into
        // the visible container and the slider is shown.
        if (imageCollection.size() > 0) {
            initView(imageCollection.get(currentPos), getCurrentParent());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Access to current
     *
     * @return current view inside view switcher
     */

    private ViewGroup getCurrentParent() {
        // Any view other than the first container counts as the second, so this method and
        // getNextParent always return opposite containers.
        return (mViewSwitcher.getCurrentView() != mFirstContainer) ? mSecondContainer : mFirstContainer;
    }

    /**
     * Access to next
     *
     * @return next view from view switcher
     */

    private ViewGroup getNextParent() {
        return (mViewSwitcher.getCurrentView() == mFirstContainer) ? mSecondContainer : mFirstContainer;
    }

    /**
     * Display the image with its legend and copyright in the given container
     *
     * @param img image to display
     * @param vg  parent ViewGroup
     */
    private void initView(final Image img, ViewGroup vg) {
        // Load Glide view
        ImageView currentView = (ImageView) vg.findViewById(R.id.slider_image);

        // Resource IDs and URLs share one Glide request; the disk cache stores all versions when
        // Connection.isConnectionPermitted() is true and only the source data otherwise.
        Glide.with(getContext())
                .load(img.isResIdMode() ? img.getImageResId() : img.getImageUrl())
                .diskCacheStrategy(Connection.isConnectionPermitted()
                        ? DiskCacheStrategy.ALL
                        : DiskCacheStrategy.SOURCE
                )
                .listener(new GlideRequestListenerAdapter(getContext()) {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // A failed load hides the entire slider, not just this image; the value
                        // from the adapter's onException is passed back to Glide.
                        Log.d("ImageSlider", "Can't load image");
                        ImageSlider.this.setVisibility(GONE);

                        // Error message for user
                        Toast.makeText(ImageSlider.this.getContext(), R.string.status_no_connection_no_pic, Toast.LENGTH_SHORT).show();

                        return super.onException(e, model, target, isFirstResource);
                    }
                }).into(currentView);

        // Image legend
        boolean legVis = img.getLegend().length() > 0;
        tvLegend.setVisibility((legVis) ? VISIBLE : GONE);
        if (legVis) {
            tvLegend.setText(img.getLegend());
        }

        // Image copyright
        boolean copyVis = img.getCopyright().length() > 0;
        tvCopyRight.setVisibility((copyVis) ? VISIBLE : GONE);
        if (copyVis) {
            tvCopyRight.setText("\u00A9 " + img.getCopyright());
        }
    }

    /**
     * Defines the animation direction
     *
     * @param direction rotation direction
     */

    @Override
    public void setAnimationDirection(AnimationDirection direction) {
        // Does nothing when there is no context.
        if (getContext() == null) return;

        // Right (previous) slides the new image in from the left and the old one out to the right,
        // and Left (next) does the opposite; any other direction turns animation off.
        switch (direction) {
            case Right:
                mViewSwitcher.setInAnimation(getContext(), R.anim.slide_in_left);
                mViewSwitcher.setOutAnimation(getContext(), R.anim.slide_out_right);
                break;
            case Left:
                mViewSwitcher.setInAnimation(getContext(), R.anim.slide_in_right);
                mViewSwitcher.setOutAnimation(getContext(), R.anim.slide_out_left);
                break;
            default:
                mViewSwitcher.setInAnimation(null);
                mViewSwitcher.setOutAnimation(null);
                break;
        }
    }
}
