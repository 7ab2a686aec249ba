/*
 * Connects a ComicStripeFragment to its inflated view: the constructor finds the next-comic
 * button, casts it into the fragment's field, wires a debounced click to nextComicButtonOnClick
 * and copies the isTabletMode boolean resource. unbind removes the button wiring and clears the
 * field.
 */
package de.ralrorex.hanisauland.display_comic.stripe;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.custom_views.HanisaulandButton;

public class ComicStripeFragment_ViewBinding implements Unbinder {
  private ComicStripeFragment target;

  private View nextComicButtonView;

  public ComicStripeFragment_ViewBinding(final ComicStripeFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the view has no nextComicButton, as the button is required.
    view = Utils.findRequiredView(source, R.id.nextComicButton, "field 'nextComicButton' and method 'nextComicButtonOnClick'");
    target.nextComicButton = Utils.castView(view, R.id.nextComicButton, "field 'nextComicButton'", HanisaulandButton.class);
    nextComicButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextComicButtonOnClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.isTabletMode = res.getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
    ComicStripeFragment target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextComicButton = null;

    nextComicButtonView.setOnClickListener(null);
    nextComicButtonView = null;
  }
}
