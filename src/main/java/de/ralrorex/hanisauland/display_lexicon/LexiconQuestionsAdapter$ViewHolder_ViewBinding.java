/*
 * Assigns the views of one question row to LexiconQuestionsAdapter.ViewHolder and releases them on
 * unbind. Six views must be HanisaulandTextView, while the row container and the divider are taken
 * as plain View, so those two ids accept any view type. A missing id, or a text view of another
 * class, throws while the holder is being built, inside onCreateViewHolder. unbind sets every
 * field it assigned to null and throws on a second call.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandTextView;

public class LexiconQuestionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LexiconQuestionsAdapter.ViewHolder target;

  public LexiconQuestionsAdapter$ViewHolder_ViewBinding(LexiconQuestionsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The adapter only sets this view's background color, so it needs no narrower type.
    target.lexiconQuestionRowContainer = Utils.findRequiredView(source, R.id.rl_lexicon_question_row, "field 'lexiconQuestionRowContainer'");
    target.lexiconQuestionTitle = Utils.findRequiredViewAsType(source, R.id.lexicon_question_title, "field 'lexiconQuestionTitle'", HanisaulandTextView.class);
    target.lexiconQuestionName = Utils.findRequiredViewAsType(source, R.id.lexicon_question_name, "field 'lexiconQuestionName'", HanisaulandTextView.class);
    target.lexiconQuestionAge = Utils.findRequiredViewAsType(source, R.id.lexicon_question_age, "field 'lexiconQuestionAge'", HanisaulandTextView.class);
    target.lexiconQuestionText = Utils.findRequiredViewAsType(source, R.id.lexicon_question_text, "field 'lexiconQuestionText'", HanisaulandTextView.class);
    target.lexiconQuestionRedaction = Utils.findRequiredViewAsType(source, R.id.lexicon_question_redaction, "field 'lexiconQuestionRedaction'", HanisaulandTextView.class);
    target.lexiconQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.lexicon_question_answer, "field 'lexiconQuestionAnswer'", HanisaulandTextView.class);
    // Also kept as a plain View, because the adapter only recolors its background.
    target.lexiconQuestionsCartDevider = Utils.findRequiredView(source, R.id.cardListDevider, "field 'lexiconQuestionsCartDevider'");
  }

  @Override
  public void unbind() {
    LexiconQuestionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lexiconQuestionRowContainer = null;
    target.lexiconQuestionTitle = null;
    target.lexiconQuestionName = null;
    target.lexiconQuestionAge = null;
    target.lexiconQuestionText = null;
    target.lexiconQuestionRedaction = null;
    target.lexiconQuestionAnswer = null;
    target.lexiconQuestionsCartDevider = null;
  }
}
