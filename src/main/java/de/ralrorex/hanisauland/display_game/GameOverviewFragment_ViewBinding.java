/*
 * Connects GameOverviewFragment's fields and click handlers to views in its layout. The image and
 * title are optional and become null when absent, while the info and start buttons are required
 * and throw if missing. Clicks reach showGameInfo and playGame through debouncing listeners, and
 * isTabletMode is read from a bool resource. unbind reverses all of this once.
 */
package de.ralrorex.hanisauland.display_game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class GameOverviewFragment_ViewBinding implements Unbinder {
  private GameOverviewFragment target;

  /**
   * Both buttons are kept so unbind can remove their listeners.
   */
  private View view7f090057;

  private View view7f090058;

  public GameOverviewFragment_ViewBinding(final GameOverviewFragment target, View source) {
    this.target = target;

    View view;
    target.gameImageSlider = Utils.findOptionalViewAsType(source, R.id.btn_games_overview_image, "field 'gameImageSlider'", ImageView.class);
    target.gameTitle = Utils.findOptionalViewAsType(source, R.id.btn_games_overview_title, "field 'gameTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_games_overview_info, "method 'showGameInfo'");
    view7f090057 = view;
    // The debouncing listener collapses rapid repeated clicks into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGameInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_games_overview_start_game, "method 'playGame'");
    view7f090058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playGame();
      }
    });
    target.isTabletMode = source.getContext().getResources().getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
    GameOverviewFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameImageSlider = null;
    target.gameTitle = null;

    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
  }
}
