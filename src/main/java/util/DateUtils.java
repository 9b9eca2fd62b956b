/*
 * Builds calendar values in the device's default time zone and locale. getDateValue reads one
 * field of the present moment, or of the moment shifted by a month. The *Start helpers clone a
 * calendar, zero its time of day, snap it to the first day of its day, week, month or year, and
 * then shift it by a delta. The *End helpers take such a start, add one unit and step back one
 * millisecond, which gives the last millisecond of the period. Start-of-day millis from today and
 * daysAgo act as day keys, and getCutoffTimestamp reuses monthStart.
 */
package util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers of the app: current day/month/year numbers, day timestamps (start of a day in
 * millis, the key of the game history), month names and period bounds.
 */
public class DateUtils {

    /**
     * Millis in 24 hours. Days around a daylight-saving switch differ from this by an hour, which
     * is why the calendar arithmetic in this class steps by Calendar.DATE instead.
     */
    public static final long DAY_LENGTH = 24L * 60 * 60 * 1000;

    /**
     * Selects the value that getDateValue returns; each constant has its own case in that switch.
     */
    public enum DateField {
        BULUNDUGUMUZ_GUN_NO, BULUNDUGUMUZ_AY_NO, BULUNDUGUMUZ_YIL_NO,
        GECMISAY_AY_NO, GECMISAY_YIL_NO, GELECEKAY_AY_NO, GELECEKAY_YIL_NO,
        AYSONUNA_KAC_GUN_VAR
    }

    /** Day of month, month (1-12) or year of now, of last month or of next month. */
    public static int getDateValue(DateField field) {
        // A fresh calendar is made on every call, so the add(MONTH) steps below never change a
        // shared instance.
        GregorianCalendar c = now();
        switch (field) {
            case BULUNDUGUMUZ_GUN_NO:
                return c.get(Calendar.DAY_OF_MONTH);
            case BULUNDUGUMUZ_AY_NO:
                // Calendar.MONTH is zero-based, hence the +1: March is stored as 2 and returned as
                // 3.
                return c.get(Calendar.MONTH) + 1;
            case BULUNDUGUMUZ_YIL_NO:
                return c.get(Calendar.YEAR);
            case GECMISAY_AY_NO:
                // Adding -1 month also rolls the year back: in January (MONTH 0) the calendar
                // moves to December of the year before, so the month case gives 12 and the year
                // case gives the previous year. A day such as the 31st is clamped to the shorter
                // month, which leaves the month and year values correct.
                c.add(Calendar.MONTH, -1);
                return c.get(Calendar.MONTH) + 1;
            case GECMISAY_YIL_NO:
                c.add(Calendar.MONTH, -1);
                return c.get(Calendar.YEAR);
            case GELECEKAY_AY_NO:
                c.add(Calendar.MONTH, 1);
                return c.get(Calendar.MONTH) + 1;
            case GELECEKAY_YIL_NO:
                c.add(Calendar.MONTH, 1);
                return c.get(Calendar.YEAR);
            case AYSONUNA_KAC_GUN_VAR:
                // Days left after today: on the 10th of a 30-day month this is 30 - 10 = 20, and
                // on the last day of a month it is 0.
                return c.getActualMaximum(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
            default:
                return 0;
        }
    }

    public static GregorianCalendar now() {
        return new GregorianCalendar();
    }

    /** Start of today. */
    public static GregorianCalendar today() {
        // dayStart with delta 0 zeroes the hour, minute, second and millisecond of a clone, so the
        // result is local midnight of the current day.
        return dayStart(now(), 0);
    }

    /** Start of today in millis: the day key of the game history. */
    public static long todayTimestamp() {
        return today().getTimeInMillis();
    }

    /** The present moment in millis. */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /** Start of the day n days before today. */
    public static long daysAgo(int n) {
        GregorianCalendar c = today();
        // Stepping by DATE keeps the result on midnight across daylight-saving changes, where
        // subtracting n * DAY_LENGTH could land an hour off.
        c.add(Calendar.DATE, -n);
        return c.getTimeInMillis();
    }

    /** Game history older than this (start of last month) is no longer read. */
    public static long getCutoffTimestamp() {
        // monthStart with delta -1: any moment in March gives February 1st at 00:00:00.000.
        return monthStart(now(), -1).getTimeInMillis();
    }

    public static GregorianCalendar toCalendar(long millis) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(millis);
        return c;
    }

    /** Start of each day of the month (month 1-12), in order. */
    public static List<Long> daysOfMonth(int year, int month) {
        // GregorianCalendar takes zero-based months, so month 2 becomes index 1 (February). The
        // time fields start at zero, so every entry is a midnight.
        GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
        // The length comes from the calendar itself, so February of a leap year yields 29 entries,
        // from the 1st to the 29th.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            list.add(c.getTimeInMillis());
            c.add(Calendar.DATE, 1);
        }
        return list;
    }

    /** Name of the month (1-12) in the current language. */
    public static String getMonthName(int month) {
        // (month - 1 + 12) % 12 maps 1-12 to the array indices 0-11, and maps 0 to index 11
        // (December).
        return new DateFormatSymbols(Locale.getDefault()).getMonths()[(month - 1 + 12) % 12];
    }

    public static String getCurrentMonthName() {
        return getMonthName(getDateValue(DateField.BULUNDUGUMUZ_AY_NO));
    }

    public static String getCurrentEra() {
        return now().getDisplayName(Calendar.ERA, Calendar.SHORT, Locale.getDefault());
    }

    /** Short weekday name over the day number, e.g. "Pzt\n5". */
    public static String formatHeaderDate(GregorianCalendar date) {
        // EEE gives the short weekday name and d gives the day without a leading zero; the newline
        // puts them on two lines.
        return new SimpleDateFormat("EEE\nd", Locale.getDefault()).format(date.getTime());
    }

    /** Weekday names, Sunday first (Calendar.SUNDAY order). */
    public static CharSequence[] getWeekdayNames() {
        // getWeekdays() is indexed by the Calendar day constants and leaves index 0 unused, so
        // Calendar.SUNDAY (1) + i copies indices 1-7 into 0-6.
        String[] w = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
        CharSequence[] names = new CharSequence[7];
        for (int i = 0; i < 7; i++) names[i] = w[Calendar.SUNDAY + i];
        return names;
    }

    /**
     * Mutates and returns the calendar it is given; every caller passes a clone, so the caller's
     * argument stays unchanged.
     */
    private static GregorianCalendar clearTime(GregorianCalendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Moves start one unit of field forward, then one millisecond back, so a day start of
     * 00:00:00.000 becomes 23:59:59.999 of the same day. It mutates start, so it is fed only fresh
     * calendars from the *Start helpers.
     */
    private static GregorianCalendar lastMillis(GregorianCalendar start, int field) {
        start.add(field, 1);
        start.add(Calendar.MILLISECOND, -1);
        return start;
    }

    public static GregorianCalendar dayStart(GregorianCalendar calendar, int delta) {
        GregorianCalendar c = clearTime((GregorianCalendar) calendar.clone());
        // The delta is applied after the time is cleared, so delta -1 gives midnight of the day
        // before.
        c.add(Calendar.DATE, delta);
        return c;
    }

    public static GregorianCalendar weekStart(GregorianCalendar calendar, int delta) {
        GregorianCalendar c = clearTime((GregorianCalendar) calendar.clone());
        while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) c.add(Calendar.DATE, -1);
        // Shifts by whole weeks after snapping, so delta 1 gives the first day of the next week.
        c.add(Calendar.WEEK_OF_YEAR, delta);
        return c;
    }

    public static GregorianCalendar monthStart(GregorianCalendar calendar, int delta) {
        GregorianCalendar c = clearTime((GregorianCalendar) calendar.clone());
        // Day 1 is set before months are added, so no clamping can occur; starting from the 31st,
        // adding a month would otherwise be cut short at the end of a shorter month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, delta);
        return c;
    }

    public static GregorianCalendar yearStart(GregorianCalendar calendar, int delta) {
        GregorianCalendar c = clearTime((GregorianCalendar) calendar.clone());
        // DAY_OF_YEAR 1 is January 1st, and the delta then moves by whole years.
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.add(Calendar.YEAR, delta);
        return c;
    }

    public static GregorianCalendar dayEnd(GregorianCalendar calendar) {
        // Any moment of a day gives 23:59:59.999 of that same day.
        return lastMillis(dayStart(calendar, 0), Calendar.DATE);
    }

    public static GregorianCalendar weekEnd(GregorianCalendar calendar) {
        return lastMillis(weekStart(calendar, 0), Calendar.WEEK_OF_YEAR);
    }

    public static GregorianCalendar monthEnd(GregorianCalendar calendar) {
        // For February of a leap year, the start (February 1st) plus one month is March 1st, and
        // one millisecond less gives February 29th at 23:59:59.999.
        return lastMillis(monthStart(calendar, 0), Calendar.MONTH);
    }

    public static GregorianCalendar yearEnd(GregorianCalendar calendar) {
        return lastMillis(yearStart(calendar, 0), Calendar.YEAR);
    }
}
