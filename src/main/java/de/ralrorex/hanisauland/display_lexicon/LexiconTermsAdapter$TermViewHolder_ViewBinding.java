/*
 * Wires a LexiconTermsAdapter.TermViewHolder to its row view. The constructor fills the title text
 * view, the simple-explained image and the row container by id, and each lookup throws if the view
 * is absent. The first two lookups also throw if the view has the wrong type. unbind releases the
 * holder and nulls all three fields.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;

public class LexiconTermsAdapter$TermViewHolder_ViewBinding implements Unbinder {
  private LexiconTermsAdapter.TermViewHolder target;

  @UiThread
  public LexiconTermsAdapter$TermViewHolder_ViewBinding(LexiconTermsAdapter.TermViewHolder target,
      View source) {
    this.target = target;

    target.lexiconTermTitle = Utils.findRequiredViewAsType(source, R.id.lexicon_term_title, "field 'lexiconTermTitle'", HanisaulandTextView.class);
    target.lexiconSimpleExplainedImage = Utils.findRequiredViewAsType(source, R.id.img_lexicon_simple_explained, "field 'lexiconSimpleExplainedImage'", ImageView.class);
    // The container is bound as a plain View with no type check. The adapter uses it only for its
    // layout params and a click listener.
    target.lexiconTermRowContainer = Utils.findRequiredView(source, R.id.rl_lexicon_term_row, "field 'lexiconTermRowContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LexiconTermsAdapter.TermViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lexiconTermTitle = null;
    target.lexiconSimpleExplainedImage = null;
    target.lexiconTermRowContainer = null;
  }
}
