package app.data;

import util.DateUtils;

/**
 * A run of consecutive checked days of a habit, from start to end (day timestamps, both included).
 */
public class Streak {
    private final long start;
    private final long end;

    public Streak(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getLength() {
        return (end - start) / DateUtils.DAY_LENGTH + 1;
    }
}
