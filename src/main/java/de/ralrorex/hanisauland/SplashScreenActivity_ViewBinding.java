/*
 * Binds the splash logo on top of BaseActivity's header bindings; the logo is required, so a
 * layout without it fails at bind time.
 */
package de.ralrorex.hanisauland;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

public class SplashScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    // Header bindings come first; unbind below clears the logo before delegating to the parent.
    super(target, source);

    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.splash_screen_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;

    super.unbind();
  }
}
