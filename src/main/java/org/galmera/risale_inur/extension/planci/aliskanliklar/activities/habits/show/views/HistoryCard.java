package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.views;

import android.content.Context;
import android.widget.LinearLayout;

import app.data.Habit;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views.HistoryChart;

/**
 * The card of the habit screen showing the habit's history chart.
 */
public class HistoryCard extends LinearLayout {

    /** One day of the history: its day and its checkmark value. */
    public static class HistoryEntry {
        public final long timestamp;
        public final int value;

        public HistoryEntry(long timestamp, int value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    private final HistoryChart chart;

    public HistoryCard(Context context) {
        super(context);
        chart = new HistoryChart(context);
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
    }

    public void setHabit(Habit habit) {
        chart.setColor(habit.getColor());
        chart.setCheckmarks(habit.getCheckmarks().getValues());
    }
}
