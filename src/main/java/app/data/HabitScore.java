/*
 * Pairs a day timestamp with the strength HabitStats computed for it, or with an average over
 * several days when made by groupBy.
 */
package app.data;

/**
 * The habit strength on one day (0 .. HabitStats.MAX_VALUE).
 */
public class HabitScore {
    private final long timestamp;
    private final int value;

    public HabitScore(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getValue() {
        return value;
    }
}
