/*
 * A vertical layout that shows a handle and opens or closes the content below it by animating the
 * content's layout size between zero height and its measured height. onFinishInflate takes the two
 * children and wires the handle's click. onMeasure records the collapsed and expanded sizes and
 * shrinks the content on the first pass so the panel starts closed. toggleExpand runs an
 * ExpandAnimation whose end flips the expanded flag and notifies the listeners, and the animating
 * flag blocks clicks meanwhile.
 */
package de.ralrorex.hanisauland.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.ralrorex.hanisauland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that contains a handle view and a content view. The content view can be expanded and
 * collapsed by clicking on the handle view.
 */
public class ExpandablePanel extends LinearLayout {

  private View mHandle;
  private View mContentContainer;
  private int mCollapsedHeight;
  private int mContentHeight;
  private int mCollapsedWidth;
  private int mContentWidth;
  private boolean mExpanded = false;
  private boolean mFirstOpen = true;
  /**
   * Length of each toggle animation in milliseconds.
   */
  private int mAnimationDuration = 300;

  /**
   * setOnExpandingListener appends here rather than replacing, so every listener added is called
   * in order, and one added twice is called twice.
   */
  public List<OnExpandingListener> onExpandingListeners = new ArrayList<>();

  @BindView(R.id.expand_button)
  View arrowView;


  public ExpandablePanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setOrientation(VERTICAL);
  }

  public ExpandablePanel(Context context) {
    this(context, null);
    this.setOrientation(VERTICAL);
  }

  public void setOnExpandingListener(OnExpandingListener onExpandingListener) {
    this.onExpandingListeners.add(onExpandingListener);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    ViewGroup root = (ViewGroup) getRootView();

    // The root of the view hierarchy must hold exactly two children; the first becomes the handle
    // and the second the content, otherwise inflation fails with this exception.
    if (root.getChildCount() != 2) {
      throw new IllegalArgumentException("This View must implement two children (Title + Content with toggle visibility)");
    }

    mHandle = root.getChildAt(0);
    mContentContainer = root.getChildAt(1);
    mContentContainer.setVisibility(VISIBLE);

    PanelToggler mPanelToggler = new PanelToggler();
    mHandle.setOnClickListener(mPanelToggler);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getWidth(widthMeasureSpec);
    int height = getHeight(widthMeasureSpec, heightMeasureSpec);

    defineAnimationDimentions(width);

    setMeasuredDimension(width, specialFirstOpen(height));
  }

  private int getWidth(int widthMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int width;

    if (widthSpecMode != MeasureSpec.EXACTLY) {
      width = Math.max(mHandle.getMeasuredWidth(), mContentContainer.getMeasuredWidth());
    } else {
      width = MeasureSpec.getSize(widthMeasureSpec);
    }
    return width;
  }

  private int getHeight(int widthMeasureSpec, int heightMeasureSpec) {
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    int height;

    if (heightSpecMode != MeasureSpec.EXACTLY) {

      // Without an exact height the panel asks for handle plus content, e.g. a 48 px handle and
      // 200 px content give 248 px; the content is then measured again with the panel's own specs.
      height = mHandle.getMeasuredHeight() + mContentContainer.getMeasuredHeight();
      mContentContainer.measure(widthMeasureSpec, heightMeasureSpec);
    } else {
      height = heightSpecSize;
    }
    return height;
  }

  private void defineAnimationDimentions(int width) {
    mCollapsedHeight = 0;
    mCollapsedWidth = width;
    mContentWidth = width;
    // Recomputed on every measure pass, so the expanded target is whatever height the content
    // measured at that time.
    mContentHeight = mContentContainer.getMeasuredHeight();
  }

  private int specialFirstOpen(int height) {
    if (mFirstOpen) {
      // Only on the first measure: the content's layout height is set to 0 and the panel reports
      // just the handle height, so it appears collapsed before any click.
      mContentContainer.getLayoutParams().height = mCollapsedHeight;
      height = mHandle.getMeasuredHeight();
      mFirstOpen = false;
    }
    return height;
  }

  public boolean isExpanded() {
    return mExpanded;
  }

  public View getHandleView() {
    return mHandle;
  }

  public View getContentContainer() {
    return mContentContainer;
  }

  public void toggleExpand() {
    // The animation is built from mExpanded before it flips, which happens only in onAnimationEnd,
    // so the direction follows the state at the moment of the click.
    ExpandAnimation mAnimation = this.prepareAnimationDimensions();
    mAnimation.setDuration(mAnimationDuration);

    mAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        animating = true;
        if (!mExpanded) {
          // The arrow turns to 180 degrees when opening and back to 0 when closing, at the start
          // of the animation.
          arrowView.setRotation(180);

        } else
          arrowView.setRotation(0);

      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        animating = false;
        mExpanded = !mExpanded;
        if (mExpanded) {
          InvokeExpanded();
        } else
          InvokeCollapsed();
      }
    });

    mContentContainer.startAnimation(mAnimation);
  }

  private void InvokeCollapsed() {
    for (OnExpandingListener onExpandingListener : onExpandingListeners) {
      onExpandingListener.Collapsed();
    }
  }

  private void InvokeExpanded() {
    for (OnExpandingListener onExpandingListener : onExpandingListeners) {
      onExpandingListener.Expanded();
    }
  }

  /**
   * Sets the content to the collapsed size at once, with no animation, arrow rotation or listener
   * calls, and marks the panel closed.
   */
  public void collapse() {
    ViewGroup.LayoutParams lp = mContentContainer.getLayoutParams();
    lp.width = mCollapsedWidth;
    lp.height = mCollapsedHeight;
    mContentContainer.setLayoutParams(lp);
    mExpanded = false;
  }

  private ExpandAnimation prepareAnimationDimensions() {
    this.invalidate();
    ExpandAnimation expandAnimation;
    if (mExpanded) {
      expandAnimation = new ExpandAnimation(mContentWidth, mCollapsedWidth, mContentHeight, mCollapsedHeight);
    } else {
      expandAnimation = new ExpandAnimation(mCollapsedWidth, mContentWidth, mCollapsedHeight, mContentHeight);
    }

    return expandAnimation;
  }

  private class ExpandAnimation extends Animation {

    private final int mStartWidth;
    private final int mDeltaWidth;
    private final int mStartHeight;
    private final int mDeltaHeight;

    public ExpandAnimation(int startWidth, int endWidth, int startHeight, int endHeight) {
      this.mStartWidth = startWidth;
      this.mDeltaWidth = endWidth - startWidth;
      this.mStartHeight = startHeight;
      this.mDeltaHeight = endHeight - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      ViewGroup.LayoutParams lp = mContentContainer.getLayoutParams();
      // Linear in interpolatedTime and truncated to int: going from 0 to 200 px of height, a time
      // of 0.5 gives 100 px and 0.999 gives 199 px.
      lp.width = (int) (mStartWidth + mDeltaWidth * interpolatedTime);
      lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
      mContentContainer.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
      // Tells the animation system that the bounds change on each frame, since the view is resized
      // through its layout params.
      return true;
    }
  }

  public interface OnExpandingListener {
    void Collapsed();

    void Expanded();
  }

  private class PanelToggler implements OnClickListener {
    @Override
    public void onClick(View v) {
      // Clicks during a running toggle are ignored, so a second animation cannot start before the
      // first has flipped the state.
      if (!animating)
        toggleExpand();
    }
  }

  private boolean animating = false;
}
