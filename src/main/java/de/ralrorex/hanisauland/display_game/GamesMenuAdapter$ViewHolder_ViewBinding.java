/*
 * Binds the image, title and description views of one games-menu row into a
 * GamesMenuAdapter.ViewHolder, and clears those fields again in unbind. The constructor looks up
 * each view by its id inside the row view.
 */
package de.ralrorex.hanisauland.display_game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class GamesMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GamesMenuAdapter.ViewHolder target;

  @UiThread
  public GamesMenuAdapter$ViewHolder_ViewBinding(GamesMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not in source or the view has another class; the
    // text names the field in that error.
    target.gameImage = Utils.findRequiredViewAsType(source, R.id.iv_games_menu_image, "field 'gameImage'", ImageView.class);
    target.gameTitle = Utils.findRequiredViewAsType(source, R.id.tv_games_menu_title, "field 'gameTitle'", TextView.class);
    target.gameDescription = Utils.findRequiredViewAsType(source, R.id.tv_games_menu_description, "field 'gameDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    GamesMenuAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImage = null;
    target.gameTitle = null;
    target.gameDescription = null;
  }
}
