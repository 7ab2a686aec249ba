/*
 * Fills the fragment's list view field from the layout and reads the tablet-mode flag from
 * resources when binding; unbind clears only the view field, and calling it twice throws.
 */
package de.ralrorex.hanisauland.display_comic.film;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class FilmFragment_ViewBinding implements Unbinder {
  private FilmFragment target;

  public FilmFragment_ViewBinding(FilmFragment target, View source) {
    this.target = target;

    target.filmCollection = Utils.findRequiredViewAsType(source, R.id.rv_film_collection, "field 'filmCollection'", RecyclerView.class);
    // A resource value rather than a view, so unbind leaves it in place.
    target.isTabletMode = source.getContext().getResources().getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
    FilmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filmCollection = null;
  }
}
