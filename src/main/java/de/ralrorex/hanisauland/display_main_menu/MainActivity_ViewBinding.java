/*
 * Wires the two footer buttons of a MainActivity to viewAppInfo and viewSettings through
 * ButterKnife's debouncing click listener, on top of the base activity's bindings. unbind undoes
 * this in reverse order: it clears its own listeners and references first, then the parent's.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.BaseActivity_ViewBinding;
import de.ralrorex.hanisauland.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View viewBtnFooterInfo;

  private View viewBtnFooterSettings;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binding against the decor view lets the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_footer_info, "method 'viewAppInfo'");
    viewBtnFooterInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAppInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_footer_settings, "method 'viewSettings'");
    viewBtnFooterSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewSettings();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind fails here before it touches the
    // already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnFooterInfo.setOnClickListener(null);
    viewBtnFooterInfo = null;
    viewBtnFooterSettings.setOnClickListener(null);
    viewBtnFooterSettings = null;

    super.unbind();
  }
}
