/*
 * Assigns the four views of the questions list header to LexiconQuestionsAdapter.Header and sets
 * them to null again on unbind. findRequiredViewAsType throws when an id is absent from the
 * inflated header layout or the view has another type, and the quoted field name goes into that
 * error message. unbind checks and clears the target first, so a second call throws instead of
 * running again.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class LexiconQuestionsAdapter$Header_ViewBinding implements Unbinder {
  private LexiconQuestionsAdapter.Header target;

  public LexiconQuestionsAdapter$Header_ViewBinding(LexiconQuestionsAdapter.Header target, View source) {
    this.target = target;

    target.lexiconQuestionsHeadersContainer = Utils.findRequiredViewAsType(source, R.id.lexicon_question_layout_headers, "field 'lexiconQuestionsHeadersContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.lexicon_question_list_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.lexicon_question_list_subtitle, "field 'subtitle'", TextView.class);
    target.titleForTerms = Utils.findRequiredViewAsType(source, R.id.lexicon_question_terms_title, "field 'titleForTerms'", TextView.class);
  }

  @Override
  public void unbind() {
    LexiconQuestionsAdapter.Header target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lexiconQuestionsHeadersContainer = null;
    target.title = null;
    target.subtitle = null;
    target.titleForTerms = null;
  }
}
