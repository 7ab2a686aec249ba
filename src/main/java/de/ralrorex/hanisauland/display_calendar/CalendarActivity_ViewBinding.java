/*
 * Binds CalendarActivity's views on top of the base bindings. It looks up the optional footer and,
 * when the footer calendar button exists, attaches a debounced click listener that calls
 * openMonthOverview. unbind clears the field and the listener before the base unbind, and a second
 * call throws IllegalStateException.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.BaseActivity_ViewBinding;
import de.ralrorex.hanisauland.R;

public class CalendarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CalendarActivity target;

  /**
   * Kept so unbind can remove the click listener; it stays null when the layout lacks the button.
   */
  private View view7f090051;

  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
    super(target, source);

    this.target = target;

    target.footer = Utils.findOptionalViewAsType(source, R.id.footer, "field 'footer'", ViewGroup.class);

    View view;
    view = source.findViewById(R.id.btn_footer_calendar);
    if (view != null) {
      view7f090051 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openMonthOverview();
        }
      });
    }
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;

    if (view7f090051 != null) {
      view7f090051.setOnClickListener(null);
      view7f090051 = null;
    }

    super.unbind();
  }
}
