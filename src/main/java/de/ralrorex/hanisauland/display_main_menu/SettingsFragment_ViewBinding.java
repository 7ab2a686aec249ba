/*
 * Wires a SettingsFragment to its layout: the constructor looks up the last-sync text view, the
 * sync button and the progress bar under the given root view and stores them in the fragment's
 * fields. It also gives the button a debounced click listener that calls syncButtonOnClick. unbind
 * reverses this and works only once per binding.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button view.
   */
  private View view2131492989;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.tvLastSync = Utils.findRequiredViewAsType(source, R.id.tv_last_sync_date, "field 'tvLastSync'", HanisaulandTextView.class);
    // The button is fetched untyped first because the same view serves both the typed field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btnSync' and method 'syncButtonOnClick'");
    target.btnSync = Utils.castView(view, R.id.btn_sync, "field 'btnSync'", HanisaulandButton.class);
    view2131492989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncButtonOnClick();
      }
    });
    target.pbSync = Utils.findRequiredViewAsType(source, R.id.pb_sync, "field 'pbSync'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLastSync = null;
    target.btnSync = null;
    target.pbSync = null;

    view2131492989.setOnClickListener(null);
    view2131492989 = null;
  }
}
