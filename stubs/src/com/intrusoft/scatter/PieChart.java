// Stand-in for Scatter (com.intrusoft.scatter.PieChart), written from the app's callers: a pie chart of slices,
// each a ranking.RankedItem (the library's ChartData under the app's name: label = slice text, score = percent,
// index = text colour, rank = slice colour); partitionWithPercent(true) separates the slices with gaps.
package com.intrusoft.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ranking.RankedItem;

public class PieChart extends View {

    private final List<RankedItem> data = new ArrayList<>();
    private boolean partition;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gapPaint.setStyle(Paint.Style.STROKE);
        gapPaint.setStrokeWidth(3 * density);
        gapPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setChartData(List<RankedItem> chartData) {
        data.clear();
        if (chartData != null) data.addAll(chartData);
        invalidate();
    }

    public void partitionWithPercent(boolean partition) {
        this.partition = partition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - gapPaint.getStrokeWidth();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (RankedItem item : data) total += Math.max(0, item.getScore());
        if (total <= 0) return;
        float scale = Math.max(total, 100f);
        float start = -90f;
        for (RankedItem item : data) {
            float sweep = Math.max(0, item.getScore()) / scale * 360f;
            slicePaint.setColor(item.getRank());
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            if (partition) canvas.drawArc(oval, start, sweep, true, gapPaint);
            if (item.getLabel() != null && sweep > 10) {
                double mid = Math.toRadians(start + sweep / 2);
                float tx = (float) (cx + Math.cos(mid) * radius * 0.65f);
                float ty = (float) (cy + Math.sin(mid) * radius * 0.65f) - (textPaint.descent() + textPaint.ascent()) / 2;
                textPaint.setColor(item.getIndex());
                canvas.drawText(item.getLabel(), tx, ty, textPaint);
            }
            start += sweep;
        }
    }
}
