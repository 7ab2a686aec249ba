package de.ralrorex.hanisauland.display_calendar;

/**
 * Notified by a {@link TwoWayNavigationBar} when its next or previous button is tapped.
 */
public interface TwoWayNavigationListerner {

    void onForward();

    void onBackward();
}
