/*
 * Callbacks for a chosen day and for a chosen event id. HanisaulandCalendar passes the tapped
 * cell's date, which can be null.
 */
package de.ralrorex.hanisauland.display_calendar;

import java.util.Date;

public interface ICalendarListener {

    void onDaySelected(Date selectedDate);

    void onEventSelected(Integer eventId);
}
