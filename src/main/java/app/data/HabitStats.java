/*
 * Computes habit strength from Checkmarks.getValues. getAll walks the days from oldest to newest,
 * and getTodayValue and groupBy summarize the list it returns.
 */
package app.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The habit's strength day by day: each day keeps a part of the day before and adds a part when the
 * day is checked (half-life of 13 days), up to MAX_VALUE. Newest first.
 */
public class HabitStats {
    public static final int MAX_VALUE = 19259478;
    /**
     * Each day keeps this fraction of the previous score, about 0.948, so after 13 days without a
     * check a score is halved.
     */
    private static final double MULTIPLIER = Math.pow(0.5, 1.0 / 13.0);

    private final Habit habit;

    public HabitStats(Habit habit) {
        this.habit = habit;
    }

    public List<HabitScore> getAll() {
        int[] values = habit.getCheckmarks().getValues();
        long today = habit.getCheckmarks().getToday();
        int[] scores = new int[values.length];
        double score = 0;
        // Runs from the oldest day (end of the array) forward so each score builds on the day
        // before; one check after an empty stretch gives about 5.2% of MAX_VALUE.
        for (int i = values.length - 1; i >= 0; i--) {
            score = score * MULTIPLIER + (values[i] == 2 ? (1 - MULTIPLIER) * MAX_VALUE : 0);
            scores[i] = (int) score;
        }
        List<HabitScore> list = new ArrayList<>();
        for (int i = 0; i < scores.length; i++)
            list.add(new HabitScore(today - i * util.DateUtils.DAY_LENGTH, scores[i]));
        return list;
    }

    public int getTodayValue() {
        List<HabitScore> all = getAll();
        // Returns 0 when the habit has no checked days, since getAll is then empty.
        return all.isEmpty() ? 0 : all.get(0).getValue();
    }

    /**
     * Averages the scores over the given Calendar field (WEEK_OF_YEAR, MONTH, YEAR…), newest first.
     */
    public List<HabitScore> groupBy(int field) {
        // Insertion order keeps groups newest first, because getAll lists days newest first.
        Map<Long, long[]> groups = new LinkedHashMap<>();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        for (HabitScore s : getAll()) {
            cal.setTimeInMillis(s.getTimestamp());
            // Week keys start on the calendar's first day of week. For any field other than week,
            // month or year, each day is its own group.
            if (field == Calendar.WEEK_OF_YEAR) cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            if (field == Calendar.MONTH || field == Calendar.YEAR) cal.set(Calendar.DAY_OF_MONTH, 1);
            if (field == Calendar.YEAR) cal.set(Calendar.MONTH, Calendar.JANUARY);
            long key = cal.getTimeInMillis();
            long[] sum = groups.get(key);
            if (sum == null) groups.put(key, sum = new long[2]);
            sum[0] += s.getValue();
            sum[1]++;
        }
        List<HabitScore> list = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : groups.entrySet())
            list.add(new HabitScore(e.getKey(), (int) (e.getValue()[0] / e.getValue()[1])));
        return list;
    }
}
