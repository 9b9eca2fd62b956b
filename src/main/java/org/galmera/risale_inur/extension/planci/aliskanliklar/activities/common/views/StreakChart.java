/*
 * Draws the streaks top-down, one 20 dp row each, centred bars scaled to the longest streak.
 * Drawing stops at the first row that would overflow the height.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.data.Streak;

/**
 * The habit's longest streaks as horizontal bars, as many as fit in the height.
 */
public class StreakChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF1565C0;
    private List<Streak> streaks = new ArrayList<>();

    public StreakChart(Context context) {
        super(context);
    }

    private float rowHeight() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    /** How many streaks fit in the view's height. */
    public int getMaxStreakCount() {
        // Returns at least 1, even before layout when the height is still 0.
        return Math.max(1, (int) (getHeight() / rowHeight()));
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    public void setStreaks(List<Streak> streaks) {
        this.streaks = streaks;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long max = 1;
        // Starting at 1 keeps the division below safe for an empty list or zero lengths.
        for (Streak s : streaks) max = Math.max(max, s.getLength());
        paint.setColor(color);
        float row = rowHeight();
        // A row is drawn only if it ends within the height, so a partial last row is dropped.
        for (int i = 0; i < streaks.size() && (i + 1) * row <= getHeight(); i++) {
            // With a 300 px width and lengths 10 and 5, the bars are 300 px and 150 px wide. The
            // second spans 75 px to 225 px.
            float w = getWidth() * streaks.get(i).getLength() / (float) max;
            canvas.drawRect((getWidth() - w) / 2, i * row + 2, (getWidth() + w) / 2, (i + 1) * row - 2, paint);
        }
    }
}
