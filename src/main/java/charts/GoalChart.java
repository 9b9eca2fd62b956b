/*
 * Draws seven daily bars of reading minutes and a goal line in a view added to the given card.
 * initChart creates ChartView, adds it at 160dp height and calls refresh. refresh loads the day
 * records into minutes and the goal from DailyGoalManager. updateGoal stores the goal and
 * invalidates the view, so onDraw repaints from those shared fields. A goal manager must be set
 * before refresh is called.
 */
package charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;

import app.game.DailyGoalManager;

/**
 * Daily-goal chart drawn in the given card: one bar per day for the last seven days (minutes read,
 * table oyungecmisi), green where the day reached the goal, and a line at the daily goal.
 */
public class GoalChart {
    private static final int DAYS = 7;

    private final ConstraintLayout card;
    private final Context context;
    private DailyGoalManager goalManager;
    private int goal;
    private final int[] minutes = new int[DAYS];
    private ChartView chartView;

    public GoalChart(ConstraintLayout card, Context context, DailyGoalManager goalManager) {
        this.card = card;
        this.context = context;
        this.goalManager = goalManager;
    }

    public void initChart() {
        chartView = new ChartView(context);
        // Converts 160dp to pixels, e.g. 480px at density 3.
        int height = (int) (160 * context.getResources().getDisplayMetrics().density);
        card.addView(chartView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height));
        refresh();
    }

    public void updateGoal(int goal) {
        this.goal = goal;
        // Before initChart there is no view yet, so the goal is only stored.
        if (chartView != null) chartView.invalidate();
    }

    public void setGoalManager(DailyGoalManager goalManager) {
        this.goalManager = goalManager;
    }

    /** Reads the last seven days and the goal again. */
    public void refresh() {
        List<OyunGecmisiRecord> days = OyunGecmisiRecord.sonGunlerinKayitlariniVer(DAYS);
        for (int i = 0; i < DAYS; i++) {
            // Record i fills bar i in the order the query returns them. Days without a record are
            // drawn as 0.
            minutes[i] = i < days.size() ? days.get(i).getDk() : 0;
        }
        updateGoal(goalManager.getDailyGoal());
    }

    private class ChartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The scale is at least 1 to avoid dividing by zero, and at least the goal so the goal
            // line stays inside the view.
            int max = Math.max(goal, 1);
            for (int m : minutes) max = Math.max(max, m);
            float w = getWidth(), h = getHeight();
            float slot = w / DAYS;
            for (int i = 0; i < DAYS; i++) {
                // A bar is green only when a goal is set and that day's minutes reach it.
                paint.setColor(goal > 0 && minutes[i] >= goal ? Color.rgb(76, 175, 80) : Color.rgb(158, 158, 158));
                // Bar height is proportional to minutes over max. E.g. h=480, max=60 and 30
                // minutes give top=240, a half-height bar.
                float top = h - h * minutes[i] / max;
                // Each bar is inset by 20% of its slot on both sides, leaving it 60% of the slot
                // wide.
                canvas.drawRect(i * slot + slot * 0.2f, top, (i + 1) * slot - slot * 0.2f, h, paint);
            }
            if (goal > 0) {
                paint.setColor(Color.rgb(244, 67, 54));
                paint.setStrokeWidth(3);
                float y = h - h * goal / max;
                canvas.drawLine(0, y, w, y, paint);
            }
        }
    }
}
