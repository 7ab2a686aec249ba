/*
 * Wires a LexiconQuestionsListFragment to its inflated layout. The constructor finds the question
 * RecyclerView and the progress bar by id; each lookup throws if the view is absent or of the
 * wrong type. It also reads the tablet-mode boolean from the resources of the view's context.
 * unbind drops the target and nulls both view fields.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class LexiconQuestionsListFragment_ViewBinding implements Unbinder {
  private LexiconQuestionsListFragment target;

  @UiThread
  public LexiconQuestionsListFragment_ViewBinding(LexiconQuestionsListFragment target,
      View source) {
    this.target = target;

    target.lexiconQuestionCollection = Utils.findRequiredViewAsType(source, R.id.rv_lexicon_questions_collection, "field 'lexiconQuestionCollection'", RecyclerView.class);
    target.lexiconQuestionsProgressBar = Utils.findRequiredViewAsType(source, R.id.lexicon_questions_loader, "field 'lexiconQuestionsProgressBar'", ProgressBar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.isTabletMode = res.getBoolean(R.bool.isTabletMode);
  }

  @Override
  @CallSuper
  public void unbind() {
    LexiconQuestionsListFragment target = this.target;
    // Only one unbind is allowed, and a second call throws. unbind leaves isTabletMode set,
    // because it clears only the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lexiconQuestionCollection = null;
    target.lexiconQuestionsProgressBar = null;
  }
}
