/*
 * Static helpers for the current wall-clock time in milliseconds and for a calendar set to
 * midnight of today.
 */
package app.util;

import java.util.GregorianCalendar;

/**
 * The current time, and the start of today.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Takes a calendar for now in the default time zone and zeroes hour, minute, second and
     * millisecond.
     */
    public static GregorianCalendar getToday() {
        GregorianCalendar day = new GregorianCalendar();
        day.set(GregorianCalendar.HOUR_OF_DAY, 0);
        day.set(GregorianCalendar.MINUTE, 0);
        day.set(GregorianCalendar.SECOND, 0);
        day.set(GregorianCalendar.MILLISECOND, 0);
        return day;
    }
}
