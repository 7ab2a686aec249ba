/*
 * Binds a PanoramaActivity to its view tree after the base activity bindings. It fills the
 * renderView and fingerImg fields and wires the menu button's debounced click to goToListMenu,
 * casting the clicked view to Button. unbind clears these fields and the listener, then lets the
 * base binding clean up.
 */
package de.ralrorex.hanisauland.display_panorama;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.BaseActivity_ViewBinding;
import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.display_panorama.views.RenderView;

public class PanoramaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PanoramaActivity target;

  private View view2131492911;

  public PanoramaActivity_ViewBinding(PanoramaActivity target) {
    // With no explicit root, the window's decor view is used, so lookups search the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PanoramaActivity_ViewBinding(final PanoramaActivity target, View source) {
    // Base bindings run first; unbind mirrors this order by calling super.unbind last.
    super(target, source);

    this.target = target;

    View view;
    target.renderView = Utils.findRequiredViewAsType(source, R.id.panorama_renderer, "field 'renderView'", RenderView.class);
    target.fingerImg = Utils.findRequiredViewAsType(source, R.id.start_finger, "field 'fingerImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_panorama_menu, "method 'goToListMenu'");
    view2131492911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToListMenu(Utils.castParam(p0, "doClick", 0, "goToListMenu", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    PanoramaActivity target = this.target;
    // Throws on a second call, so this binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.renderView = null;
    target.fingerImg = null;

    view2131492911.setOnClickListener(null);
    view2131492911 = null;

    super.unbind();
  }
}
