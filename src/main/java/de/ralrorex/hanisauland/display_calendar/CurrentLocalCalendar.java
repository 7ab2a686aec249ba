/*
 * Wraps a java.util.Calendar made for the first locale of the context's configuration, forwarding
 * get, set, add and time access. It adds start-of-day reset, month length and a localized,
 * capitalized month name. The locale must be read before the calendar is created, because the
 * calendar takes it at creation.
 */
package de.ralrorex.hanisauland.display_calendar;

import android.content.Context;
import android.os.Build;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CurrentLocalCalendar {

    private Calendar currentCalendar;
    private Locale locale;


    public CurrentLocalCalendar(Context context) {
        // Order matters: refreshCalendar reads the locale that getLocal sets.
        getLocal(context);
        refreshCalendar();
    }

    private void refreshCalendar() {
        currentCalendar = Calendar.getInstance(locale);
    }

    private void getLocal(Context context) {
        // From API 24 (N) the configuration holds a locale list and its first entry is used; older
        // versions have a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Moves to the start of the same day, e.g. 14:35:10.250 becomes 00:00:00.000.
     */
    public void setTimeToZero() {
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Days in the held month, e.g. 29 for February of a leap year and 30 for April.
     */
    public int getLastDayOfMonth() {
        return currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setTime(Date date) {
        currentCalendar.setTime(date);
    }

    public long getTimeInMillis() {
        return currentCalendar.getTimeInMillis();
    }

    public void add(int calendarField, int amount) {
        currentCalendar.add(calendarField, amount);
    }

    public String getMonthName() {
        int month = currentCalendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based (0 is January), matching the index into the array from
        // getMonths.
        String monthName = new DateFormatSymbols(locale).getMonths()[month];
        // because we want every month starting with a capital letter
        return monthName.substring(0, 1).toUpperCase() + monthName.substring(1, monthName.length());
    }

    public int get(int calendarField) {
        return currentCalendar.get(calendarField);
    }

    public void set(int calendarField, int amount) {
        currentCalendar.set(calendarField, amount);
    }


}
