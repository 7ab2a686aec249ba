package de.ralrorex.hanisauland.display_calendar;

import java.util.Date;

/**
 * One calendar event as listed for a day: id, date and title.
 */
public class Event {

    private int id;
    private Date date;
    private String title;

    public Event(int id, Date date, String title) {
        this.id = id;
        this.date = date;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
