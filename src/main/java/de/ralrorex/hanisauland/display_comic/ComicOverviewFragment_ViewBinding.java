/*
 * Looks up the RecyclerView by id in the fragment's inflated root and stores it in collectionView,
 * failing if the layout lacks it. ComicOverviewFragment triggers this through ButterKnife.bind in
 * onCreateView. unbind clears the field and throws if called a second time.
 */
package de.ralrorex.hanisauland.display_comic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class ComicOverviewFragment_ViewBinding implements Unbinder {
  private ComicOverviewFragment target;

  public ComicOverviewFragment_ViewBinding(ComicOverviewFragment target, View source) {
    this.target = target;

    target.collectionView = Utils.findRequiredViewAsType(source, R.id.rv_film_collection, "field 'collectionView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComicOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionView = null;
  }
}
