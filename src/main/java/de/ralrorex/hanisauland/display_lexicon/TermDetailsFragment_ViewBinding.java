/*
 * Connects a TermDetailsFragment to its layout. The constructor finds three required views and two
 * buttons by id, routes both buttons to showEasyExplained through debouncing click listeners, and
 * reads the tablet flag from resources. The button views are kept here so unbind can remove their
 * listeners. unbind also sets every bound field to null and can run only once.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.custom_views.ImageSlider;

public class TermDetailsFragment_ViewBinding implements Unbinder {
  private TermDetailsFragment target;

  private View easyExplainedPhoneView;
  private View easyExplainedTabletView;

  public TermDetailsFragment_ViewBinding(final TermDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.imageSlider = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'imageSlider'", ImageSlider.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.lexicon_term_detail_content, "field 'contentView'", HanisaulandTextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.lexicon_term_detail_title, "field 'titleView'", HanisaulandTextView.class);
    // The button is first found as a plain View, so the same reference can be cast into the field
    // and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_lexicon_easy_explained_phone, "field 'easyExplainedButtonPhone'");
    target.easyExplainedButtonPhone = Utils.castView(view, R.id.btn_lexicon_easy_explained_phone, "field 'easyExplainedButtonPhone'", HanisaulandButton.class);
    easyExplainedPhoneView = view;
    // A debouncing listener drops clicks that arrive before the main thread runs again after an
    // accepted click, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEasyExplained();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lexicon_easy_explained_tablet, "field 'easyExplainedButtonTablet'");
    target.easyExplainedButtonTablet = Utils.castView(view, R.id.btn_lexicon_easy_explained_tablet, "field 'easyExplainedButtonTablet'", HanisaulandButton.class);
    easyExplainedTabletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEasyExplained();
      }
    });
    // isTabletMode comes from a boolean resource, so its value follows the device configuration
    // the resource is chosen for.
    target.isTabletMode = source.getContext().getResources().getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
    TermDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageSlider = null;
    target.contentView = null;
    target.titleView = null;
    target.easyExplainedButtonPhone = null;
    target.easyExplainedButtonTablet = null;

    // The anonymous listeners capture the fragment. Removing them lets the buttons stop referring
    // to it after unbinding.
    easyExplainedPhoneView.setOnClickListener(null);
    easyExplainedPhoneView = null;
    easyExplainedTabletView.setOnClickListener(null);
    easyExplainedTabletView = null;
  }
}
