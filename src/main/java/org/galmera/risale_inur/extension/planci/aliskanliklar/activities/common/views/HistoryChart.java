/*
 * Fills the view with 7-row columns of squares sized from its height. Entries of checkmarks are
 * read newest-first, starting from the bottom-right cell.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The habit's days as a grid of squares, one column per week, newest at the right; checked days
 * in the habit's colour.
 */
public class HistoryChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF1565C0;
    private int[] checkmarks = new int[0];

    public HistoryChart(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }

    public void setCheckmarks(int[] checkmarks) {
        this.checkmarks = checkmarks;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / 7f;
        if (cell <= 0) return;
        int columns = (int) (getWidth() / cell);
        // Index i counts back in time: i = 0 is the bottom-right cell (last column, row 6), and i
        // = 7 is the bottom of the previous column.
        for (int i = 0; i < columns * 7; i++) {
            int column = columns - 1 - i / 7;
            int row = 6 - i % 7;
            // Only the value 2 counts as checked. Indexes past the end of the array draw grey.
            boolean checked = i < checkmarks.length && checkmarks[i] == 2;
            paint.setColor(checked ? color : 0xFFE0E0E0);
            float x = column * cell, y = row * cell;
            canvas.drawRect(x + 1, y + 1, x + cell - 1, y + cell - 1, paint);
        }
    }
}
