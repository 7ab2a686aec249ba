/*
 * Binds the WebView of PlayGameActivity on top of the bindings made by BaseActivity_ViewBinding.
 * The one-argument constructor searches the window's decor view; unbind clears its own field and
 * then lets the superclass clear its bindings.
 */
package de.ralrorex.hanisauland.display_game;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import de.ralrorex.hanisauland.BaseActivity_ViewBinding;
import de.ralrorex.hanisauland.R;

public class PlayGameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayGameActivity target;

  @UiThread
  public PlayGameActivity_ViewBinding(PlayGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayGameActivity_ViewBinding(PlayGameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at once if the layout has no WebView with id wv_play_games.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_play_games, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PlayGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // The superclass unbind runs last, after this class has dropped its own target.
    super.unbind();
  }
}
