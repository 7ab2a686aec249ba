/*
 * Binds CalendarDayFragment's navigation bar and ViewSwitcher as required views, so a missing or
 * mistyped view fails at bind time, and reads isTabletMode from resources. unbind clears both view
 * references, leaves isTabletMode as it is, and throws IllegalStateException on a second call.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class CalendarDayFragment_ViewBinding implements Unbinder {
  private CalendarDayFragment target;

  public CalendarDayFragment_ViewBinding(CalendarDayFragment target, View source) {
    this.target = target;

    target.mNavbar = Utils.findRequiredViewAsType(source, R.id.list_navbar, "field 'mNavbar'", TwoWayNavigationBar.class);
    target.listSwitcher = Utils.findRequiredViewAsType(source, R.id.calendar_list_view, "field 'listSwitcher'", ViewSwitcher.class);
    target.isTabletMode = source.getContext().getResources().getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
    CalendarDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavbar = null;
    target.listSwitcher = null;
  }
}
