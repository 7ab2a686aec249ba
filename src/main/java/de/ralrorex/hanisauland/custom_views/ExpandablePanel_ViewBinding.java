/*
 * Binds the panel's arrowView field to the view with id expand_button found under the source view,
 * which defaults to the panel itself; unbind clears that field and the stored target, and a second
 * unbind throws IllegalStateException.
 */
package de.ralrorex.hanisauland.custom_views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class ExpandablePanel_ViewBinding implements Unbinder {
  private ExpandablePanel target;

  public ExpandablePanel_ViewBinding(ExpandablePanel target) {
    this(target, target);
  }

  public ExpandablePanel_ViewBinding(ExpandablePanel target, View source) {
    this.target = target;

    target.arrowView = Utils.findRequiredView(source, R.id.expand_button, "field 'arrowView'");
  }

  @Override
  public void unbind() {
    ExpandablePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowView = null;
  }
}
