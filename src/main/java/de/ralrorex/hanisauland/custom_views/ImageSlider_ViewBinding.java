/*
 * Connects ImageSlider's annotated fields to views found by ID under a source view, and the
 * lookups throw if a view is missing or has the wrong type. Debounced click listeners on the
 * previous and next buttons call prevButtonClicked and nextButtonClicked. unbind clears the fields
 * and listeners, and it may run only once.
 */
package de.ralrorex.hanisauland.custom_views;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class ImageSlider_ViewBinding implements Unbinder {
  private ImageSlider target;

  private View view2131296622;

  private View view2131296600;

  public ImageSlider_ViewBinding(ImageSlider target) {
    // The slider itself is the view searched, which matches ImageSlider.initialize, where the
    // layout is inflated into the slider.
    this(target, target);
  }

  public ImageSlider_ViewBinding(final ImageSlider target, View source) {
    this.target = target;

    View view;
    target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.image_slider_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
    target.mFirstContainer = Utils.findRequiredViewAsType(source, R.id.first_image_container, "field 'mFirstContainer'", PercentRelativeLayout.class);
    target.mSecondContainer = Utils.findRequiredViewAsType(source, R.id.second_image_container, "field 'mSecondContainer'", PercentRelativeLayout.class);
    target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.slider_copyright, "field 'tvCopyRight'", TextView.class);
    target.tvLegend = Utils.findRequiredViewAsType(source, R.id.slider_legend, "field 'tvLegend'", TextView.class);
    // The button view is kept in view2131296622 so unbind can detach its listener later; the next
    // button is kept in view2131296600 in the same way.
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'mPrevButton' and method 'prevButtonClicked'");
    target.mPrevButton = Utils.castView(view, R.id.prevButton, "field 'mPrevButton'", HanisaulandButton.class);
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prevButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'mNextButton' and method 'nextButtonClicked'");
    target.mNextButton = Utils.castView(view, R.id.nextButton, "field 'mNextButton'", HanisaulandButton.class);
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ImageSlider target = this.target;
    // A second call throws, because the first call sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSwitcher = null;
    target.mFirstContainer = null;
    target.mSecondContainer = null;
    target.tvCopyRight = null;
    target.tvLegend = null;
    target.mPrevButton = null;
    target.mNextButton = null;

    // Detaching the listeners drops the anonymous classes that keep a reference to the slider.
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
  }
}
