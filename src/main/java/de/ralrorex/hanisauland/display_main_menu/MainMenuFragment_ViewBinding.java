/*
 * Connects the four topic tiles of a MainMenuFragment to its onAnimationClick handler with
 * ButterKnife's debouncing click listener. Every tile passes itself as the clicked view, so the
 * fragment tells the tiles apart by id. The views are kept in fields only so unbind can detach the
 * listeners. findRequiredView fails the binding if a tile is missing from the layout.
 */
package de.ralrorex.hanisauland.display_main_menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class MainMenuFragment_ViewBinding implements Unbinder {
  private MainMenuFragment target;

  private View viewComic;

  private View viewLexicon;

  private View viewGames;

  private View viewCalendar;

  public MainMenuFragment_ViewBinding(final MainMenuFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.comic, "method 'onAnimationClick'");
    viewComic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tile that was clicked, the view this listener was set on.
        target.onAnimationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lexicon, "method 'onAnimationClick'");
    viewLexicon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnimationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.games, "method 'onAnimationClick'");
    viewGames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnimationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar, "method 'onAnimationClick'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnimationClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A nulled target marks the binding as cleared, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewComic.setOnClickListener(null);
    viewComic = null;
    viewLexicon.setOnClickListener(null);
    viewLexicon = null;
    viewGames.setOnClickListener(null);
    viewGames = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
  }
}
