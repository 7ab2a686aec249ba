/*
 * Finds the intro text view in the fragment's layout, assigns it to the fragment, and clears it
 * again on unbind. The lookup throws if the id is missing or the view is not a TextView. A second
 * unbind also throws, because the target is already null.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class LexiconIntroFragment_ViewBinding implements Unbinder {
  private LexiconIntroFragment target;

  public LexiconIntroFragment_ViewBinding(LexiconIntroFragment target, View source) {
    this.target = target;

    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_lexicon_intro, "field 'tvIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    LexiconIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntro = null;
  }
}
