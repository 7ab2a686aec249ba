/*
 * Marks or unmarks single dates or arrays of dates. HanisaulandCalendar does this by setting the
 * activated state of the matching cells.
 */
package de.ralrorex.hanisauland.display_calendar;

import java.util.Date;

public interface IMarkableDates {

    void markeDate(Date date);

    void markeDates(Date[] dates);

    void unmarkeDate(Date date);

    void unmarkeDates(Date[] dates);

}
