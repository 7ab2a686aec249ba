// Stand-in for ExoMedia 3's TimeFormatUtil (no served package): milliseconds as "m:ss", or
// "h:mm:ss" from one hour on.
package com.devbrackets.android.exomedia.util;

public class TimeFormatUtil {

    public static String formatMs(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        String rest = (seconds % 60 < 10 ? ":0" : ":") + (seconds % 60);
        if (hours > 0) {
            return hours + (minutes < 10 ? ":0" : ":") + minutes + rest;
        }
        return minutes + rest;
    }
}
