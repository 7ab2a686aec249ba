/*
 * Binds the header holder's title text and reverse-list button from the inflated header layout,
 * and releases them again; the constructor fills both fields, and unbind clears them once, so a
 * second unbind call throws.
 */
package de.ralrorex.hanisauland.display_comic.film;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class FilmAdapter$Header_ViewBinding implements Unbinder {
  private FilmAdapter.Header target;

  public FilmAdapter$Header_ViewBinding(FilmAdapter.Header target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is absent from
    // the source view.
    target.title = Utils.findRequiredViewAsType(source, R.id.subtitle_comic, "field 'title'", TextView.class);
    target.revertListButton = Utils.findRequiredView(source, R.id.revert_list, "field 'revertListButton'");
  }

  @Override
  public void unbind() {
    FilmAdapter.Header target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.revertListButton = null;
  }
}
