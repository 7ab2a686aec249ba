/*
 * Looks up the header's title text and revert-list button in the inflated header view and stores
 * them in the Header holder, failing if either is missing; unbind sets both fields back to null.
 */
package de.ralrorex.hanisauland.display_comic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class ComicAdapter$Header_ViewBinding implements Unbinder {
  private ComicAdapter.Header target;

  public ComicAdapter$Header_ViewBinding(ComicAdapter.Header target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.subtitle_comic, "field 'title'", TextView.class);
    target.revertListButton = Utils.findRequiredView(source, R.id.revert_list, "field 'revertListButton'");
  }

  @Override
  public void unbind() {
    ComicAdapter.Header target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind call finds null above and throws, so the
    // views are released only once.
    this.target = null;

    target.title = null;
    target.revertListButton = null;
  }
}
