/*
 * Draws one bar per score, 12 dp wide, from the right edge leftwards. Each bar's height is the
 * score's share of HabitStats.MAX_VALUE. The setters only store a value and ask for a redraw.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.data.HabitScore;
import app.data.HabitStats;

/**
 * The habit's strength over time as bars (one per bucket of days, newest at the right).
 */
public class ScoreChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF1565C0;
    private int bucketSize = 1;
    private boolean transparencyEnabled;
    private List<HabitScore> scores = new ArrayList<>();

    public ScoreChart(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    public void setBucketSize(int bucketSize) {
        this.bucketSize = bucketSize;
        postInvalidate();
    }

    public void setIsTransparencyEnabled(boolean enabled) {
        this.transparencyEnabled = enabled;
        postInvalidate();
    }

    public void setScores(List<HabitScore> scores) {
        this.scores = scores;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar width follows screen density, so the number of bars depends on the view's width
        // in dp.
        float barWidth = 12 * getResources().getDisplayMetrics().density;
        int bars = (int) (getWidth() / barWidth);
        paint.setColor(color);
        // setColor runs on every draw and brings back the colour's own alpha, so turning
        // transparency off takes effect on the next draw.
        if (transparencyEnabled) paint.setAlpha(200);
        for (int i = 0; i < Math.min(bars, scores.size()); i++) {
            // scores[0] takes the rightmost slot, and later scores move left. Scores that do not
            // fit are not drawn.
            float x = getWidth() - (i + 1) * barWidth;
            // The height is proportional to the score: a value of half MAX_VALUE fills half the
            // view's height.
            float h = getHeight() * scores.get(i).getValue() / (float) HabitStats.MAX_VALUE;
            canvas.drawRect(x + 1, getHeight() - h, x + barWidth - 1, getHeight(), paint);
        }
    }
}
