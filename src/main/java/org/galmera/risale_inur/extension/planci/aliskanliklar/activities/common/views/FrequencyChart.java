/*
 * Lays out one column per key and one row per weekday. Cell size comes from the height, so the
 * width decides how many columns fit. Each circle's radius scales with its count against the
 * largest count across all keys.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * How often the habit was checked on each weekday (rows) in each month (columns, newest at the
 * right): a circle per cell, larger for more checks.
 */
public class FrequencyChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF1565C0;
    private HashMap<Long, Integer[]> frequency = new HashMap<>();

    public FrequencyChart(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    public void setFrequency(HashMap<Long, Integer[]> frequency) {
        this.frequency = frequency;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Seven rows fill the height. A 140 px tall, 300 px wide view gets 20 px cells and 15
        // columns.
        float cell = getHeight() / 7f;
        if (cell <= 0) return;
        int columns = (int) (getWidth() / cell);
        List<Long> months = new ArrayList<>(frequency.keySet());
        // Keys are sorted descending, so the largest key is index 0 and lands in the rightmost
        // column.
        Collections.sort(months, Collections.reverseOrder());
        int max = 1;
        // max starts at 1, so an empty or all-zero map never divides by zero. Every counts array
        // must hold 7 values.
        for (Integer[] counts : frequency.values()) for (Integer c : counts) max = Math.max(max, c);
        paint.setColor(color);
        for (int m = 0; m < Math.min(columns, months.size()); m++) {
            Integer[] counts = frequency.get(months.get(m));
            float cx = (columns - 1 - m) * cell + cell / 2;
            for (int d = 0; d < 7; d++) {
                // The largest count gets radius cell/2 - 2. With 20 px cells, a max of 10 and a
                // count of 5, the radius is 4 px.
                float r = (cell / 2 - 2) * counts[d] / max;
                if (r > 0) canvas.drawCircle(cx, d * cell + cell / 2, r, paint);
            }
        }
    }
}
