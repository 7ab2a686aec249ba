/*
 * Fills the comic row holder's fields from its row view. Nine views are required lookups that fail
 * if the layout lacks them, while the expandable panel and the expand button are optional and stay
 * null when absent. ComicAdapter.ViewHolder and resetViewHolder null-check those two before using
 * them. unbind drops all eleven references and can succeed only once.
 */
package de.ralrorex.hanisauland.display_comic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.ExpandablePanel;

public class ComicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComicAdapter.ViewHolder target;

  public ComicAdapter$ViewHolder_ViewBinding(ComicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.comicNum = Utils.findRequiredViewAsType(source, R.id.comic_num, "field 'comicNum'", TextView.class);
    target.comicTitle = Utils.findRequiredViewAsType(source, R.id.comic_row_title, "field 'comicTitle'", TextView.class);
    target.comicImage = Utils.findRequiredViewAsType(source, R.id.comic_row_image, "field 'comicImage'", ImageView.class);
    target.comicTopics = Utils.findRequiredViewAsType(source, R.id.comic_element_tv_themes, "field 'comicTopics'", TextView.class);
    target.filmRowContainer = Utils.findRequiredView(source, R.id.comic_row, "field 'filmRowContainer'");
    target.description = Utils.findRequiredViewAsType(source, R.id.comic_element_tv_descrtiption, "field 'description'", TextView.class);
    target.newStatusIcon = Utils.findRequiredView(source, R.id.new_status_icon, "field 'newStatusIcon'");
    target.readStatusIcon = Utils.findRequiredView(source, R.id.read_status_icon, "field 'readStatusIcon'");
    target.offlineStatusIcon = Utils.findRequiredView(source, R.id.offline_status_icon, "field 'offlineStatusIcon'");
    // Optional lookups return null instead of failing when the id is not in the row layout, so the
    // two fields here may legitimately be null after binding.
    target.panel = Utils.findOptionalViewAsType(source, R.id.comic_expand_description, "field 'panel'", ExpandablePanel.class);
    target.expandButton = Utils.findOptionalViewAsType(source, R.id.expand_button, "field 'expandButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ComicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes any later unbind call throw at the check
    // above.
    this.target = null;

    target.comicNum = null;
    target.comicTitle = null;
    target.comicImage = null;
    target.comicTopics = null;
    target.filmRowContainer = null;
    target.description = null;
    target.newStatusIcon = null;
    target.readStatusIcon = null;
    target.offlineStatusIcon = null;
    target.panel = null;
    target.expandButton = null;
  }
}
