/*
 * Binds CalendarMonthFragment's HanisaulandCalendar as a required view, failing at bind time if it
 * is missing or of another type, and reads isTabletMode from resources. unbind clears the view
 * reference and throws IllegalStateException if called twice.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.ralrorex.hanisauland.R;

public class CalendarMonthFragment_ViewBinding implements Unbinder {
  private CalendarMonthFragment target;

  public CalendarMonthFragment_ViewBinding(CalendarMonthFragment target, View source) {
    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", HanisaulandCalendar.class);
    target.isTabletMode = source.getContext().getResources().getBoolean(R.bool.isTabletMode);
  }

  @Override
  public void unbind() {
    CalendarMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
  }
}
