/*
 * Loads the isTabletMode resource boolean into LexiconQuestionsAdapter. The View-taking
 * constructor only takes the view's context and delegates, because no views are looked up. unbind
 * has nothing to release, since only a primitive value was copied.
 */
package de.ralrorex.hanisauland.display_lexicon;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import de.ralrorex.hanisauland.R;

public class LexiconQuestionsAdapter_ViewBinding implements Unbinder {
  /**
   * @deprecated Use {@link #LexiconQuestionsAdapter_ViewBinding(LexiconQuestionsAdapter, Context)} for direct creation.
   *     Only present for runtime invocation through {@code ButterKnife.bind()}.
   */
  @Deprecated
  public LexiconQuestionsAdapter_ViewBinding(LexiconQuestionsAdapter target, View source) {
    this(target, source.getContext());
  }

  public LexiconQuestionsAdapter_ViewBinding(LexiconQuestionsAdapter target, Context context) {
    Resources res = context.getResources();
    target.isTabletMode = res.getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
  }
}
