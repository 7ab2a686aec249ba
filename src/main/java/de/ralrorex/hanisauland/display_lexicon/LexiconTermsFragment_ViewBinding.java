/*
 * Attaches the two views a LexiconTermsFragment needs from its inflated layout and detaches them
 * again. The constructor finds each view by id and stores it in the fragment's fields. unbind
 * clears those fields and forgets the target, so each binding can be cleared only once.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;
import de.ralrorex.hanisauland.custom_views.IndexFastScrollRecyclerView;

public class LexiconTermsFragment_ViewBinding implements Unbinder {
  private LexiconTermsFragment target;

  public LexiconTermsFragment_ViewBinding(
      LexiconTermsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type.
    // The quoted field name is used in that error message.
    target.fastScrollerRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.fast_scroller_recycler,
            "field 'fastScrollerRecyclerView'", IndexFastScrollRecyclerView.class);
    target.tvNothingFound = Utils.findRequiredViewAsType(source,
        R.id.lexicon_search_nothing_found, "field 'tvNothingFound'",
        HanisaulandTextView.class);
  }

  @Override
  public void unbind() {
    LexiconTermsFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastScrollerRecyclerView = null;
    target.tvNothingFound = null;
  }
}
