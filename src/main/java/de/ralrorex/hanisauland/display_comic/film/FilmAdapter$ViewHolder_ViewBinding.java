/*
 * Wires a film row holder's title, preview image and row container to the views in the row layout,
 * and releases them on unbind; each lookup throws if its id is missing, and unbinding twice throws
 * because the target is cleared first.
 */
package de.ralrorex.hanisauland.display_comic.film;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.video.VideoPreview;

public class FilmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilmAdapter.ViewHolder target;

  public FilmAdapter$ViewHolder_ViewBinding(FilmAdapter.ViewHolder target, View source) {
    this.target = target;

    target.filmTitle = Utils.findRequiredViewAsType(source, R.id.film_row_title, "field 'filmTitle'", TextView.class);
    target.filmImage = Utils.findRequiredViewAsType(source, R.id.film_row_image, "field 'filmImage'", VideoPreview.class);
    target.filmRowContainer = Utils.findRequiredView(source, R.id.film_row, "field 'filmRowContainer'");
  }

  @Override
  public void unbind() {
    FilmAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind hit the null check above.
    this.target = null;

    target.filmTitle = null;
    target.filmImage = null;
    target.filmRowContainer = null;
  }
}
