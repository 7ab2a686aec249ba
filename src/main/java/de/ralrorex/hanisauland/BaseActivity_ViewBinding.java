/*
 * Wires a BaseActivity to a view tree: the optional title, debounced click listeners for whichever
 * of the back, home and help buttons exist, and the tablet flag and header drawable read from
 * resources. unbind reverses the view part and may run only once.
 */
package de.ralrorex.hanisauland;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View view7f09005a;

  private View view7f09005d;

  private View view7f09005c;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, which holds
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    target.title = Utils.findOptionalViewAsType(source, R.id.tv_header_title, "field 'title'", TextView.class);
    View view;
    // Each button is optional: when the layout lacks it, no listener is set and its field stays
    // null, which unbind checks before clearing.
    view = source.findViewById(R.id.btn_header_back);
    if (view != null) {
      view7f09005a = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.goBack();
        }
      });
    }
    view = source.findViewById(R.id.btn_header_home);
    if (view != null) {
      view7f09005d = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.goToBurgerMenuView();
        }
      });
    }
    view = source.findViewById(R.id.btn_header_help);
    if (view != null) {
      view7f09005c = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.displayComicInfoDialog();
        }
      });
    }

    // Resource values are read from the source view's context, and unbind does not clear them
    // again.
    Context context = source.getContext();
    target.isTabletMode = context.getResources().getBoolean(R.bool.isTabletMode);
    target.headerBackground = ContextCompat.getDrawable(context, R.color.colorDarkBlue);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    if (view7f09005a != null) {
      view7f09005a.setOnClickListener(null);
      view7f09005a = null;
    }
    if (view7f09005d != null) {
      view7f09005d.setOnClickListener(null);
      view7f09005d = null;
    }
    if (view7f09005c != null) {
      view7f09005c.setOnClickListener(null);
      view7f09005c = null;
    }
  }
}
