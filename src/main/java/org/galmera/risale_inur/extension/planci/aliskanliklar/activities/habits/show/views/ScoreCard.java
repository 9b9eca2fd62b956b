package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.views;

import java.util.Calendar;

/**
 * The score card's bucket sizes in days (day, week, month, quarter, year) and the calendar field
 * that groups scores into each.
 */
public final class ScoreCard {
    public static final int[] BUCKET_SIZES = {1, 7, 31, 92, 365};

    private ScoreCard() {
    }

    public static int getGroupingUnit(int bucketSize) {
        if (bucketSize <= 7) return Calendar.WEEK_OF_YEAR;
        if (bucketSize <= 92) return Calendar.MONTH;
        return Calendar.YEAR;
    }
}
