/*
 * Holds one habit's settings and its checked days, and derives day-by-day values from them.
 * Repetitions stores each checked day as the UTC midnight that truncate() gives for its local
 * date. Checkmarks reads that set to list values from today backwards, and HabitStats and the
 * streak store build on those values. Changes to Repetitions notify the Repetitions observable,
 * while copyFrom notifies the habit's own observable.
 */
package app.data;

import android.net.Uri;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeSet;

import habits.ModelObservable;

/**
 * A habit (reading plan) with its checked days. Checkmark values: 2 = done that day, 0 = not.
 */
public class Habit {
    /**
     * Null until set; HabitListManager.getById skips habits whose id is null.
     */
    private Long id;
    private String name = "";
    private int color;
    private boolean archived;
    /**
     * Null means no reminder; Reminder's fields are final, so copyFrom can share one instance
     * between habits.
     */
    private Reminder reminder;
    private final Repetitions repetitions = new Repetitions();
    private final Checkmarks checkmarks = new Checkmarks();
    private final HabitStats stats = new HabitStats(this);
    private final ModelObservable observable = new ModelObservable();
    private BaseRepository streaks;

    /** Time of day of the habit's reminder. */
    public static class Reminder {
        public final int hour;
        public final int minute;

        public Reminder(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }
    }

    /** The checked days (UTC midnights). */
    public class Repetitions {
        /**
         * Sorted, so first() in Checkmarks.getValues is the earliest checked day. Truncating
         * before add and remove makes two times on the same local date count as one day.
         */
        private final TreeSet<Long> days = new TreeSet<>();
        private final ModelObservable observable = new ModelObservable();

        public void add(long timestamp) {
            days.add(truncate(timestamp));
            observable.notifyListeners();
        }

        public void remove(long timestamp) {
            days.remove(truncate(timestamp));
            observable.notifyListeners();
        }

        public boolean contains(long timestamp) {
            return days.contains(truncate(timestamp));
        }

        public ModelObservable getObservable() {
            return observable;
        }

        /**
         * For each month (key: its first day), how many checks fell on each weekday (index 0 =
         * Sunday … 6 = Saturday).
         */
        public HashMap<Long, Integer[]> getWeekdayFrequency() {
            HashMap<Long, Integer[]> map = new HashMap<>();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            for (long day : days) {
                cal.setTimeInMillis(day);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the 0-6
                // index.
                int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
                // Moving to the 1st keeps the time at midnight because stored days are UTC
                // midnights, so every day of a month yields the same key.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                Integer[] counts = map.get(cal.getTimeInMillis());
                if (counts == null) {
                    counts = new Integer[]{0, 0, 0, 0, 0, 0, 0};
                    map.put(cal.getTimeInMillis(), counts);
                }
                counts[weekday]++;
            }
            return map;
        }
    }

    /** Day values from today back to the first checked day, newest first. */
    public class Checkmarks {
        public long getToday() {
            return truncate(System.currentTimeMillis());
        }

        public int[] getValues() {
            if (repetitions.days.isEmpty()) return new int[0];
            long today = getToday();
            // A checked day later than today is clamped to today so the count never goes negative;
            // such future days get no value.
            long first = Math.min(repetitions.days.first(), today);
            // Example: checked days today and two days ago give count 3 and values [2, 0, 2].
            int count = (int) ((today - first) / util.DateUtils.DAY_LENGTH) + 1;
            int[] values = new int[count];
            for (int i = 0; i < count; i++)
                values[i] = repetitions.days.contains(today - i * util.DateUtils.DAY_LENGTH) ? 2 : 0;
            return values;
        }

        public int getTodayValue() {
            return repetitions.contains(getToday()) ? 2 : 0;
        }
    }

    /** The day of a time, as the UTC midnight of its local date (the form checked days are kept in). */
    public static long truncate(long timestamp) {
        // Values already on a day boundary are taken as stored days and returned unchanged.
        if (timestamp % util.DateUtils.DAY_LENGTH == 0) return timestamp;
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(timestamp);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Example: 01:00 local time in UTC+3 is 22:00 UTC of the day before, but this returns
        // 00:00 UTC of the local date.
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public Uri getUri() {
        return Uri.parse("content://org.galmera.risale_inur/habit/" + id);
    }

    public Repetitions getRepetitions() {
        return repetitions;
    }

    public Checkmarks getCheckmarks() {
        return checkmarks;
    }

    public HabitStats getStats() {
        return stats;
    }

    public synchronized BaseRepository getStreaks() {
        // Made on first use; synchronized so two threads never create two StreakStores for the
        // same habit.
        if (streaks == null) streaks = new app.habit.StreakStore(this);
        return streaks;
    }

    public ModelObservable getObservable() {
        return observable;
    }

    public Repetitions getRecords() {
        return repetitions;
    }

    /**
     * Copies only the settings; the id, checked days and streaks stay as they were.
     */
    public void copyFrom(Habit other) {
        this.name = other.name;
        this.color = other.color;
        this.archived = other.archived;
        this.reminder = other.reminder;
        observable.notifyListeners();
    }
}
