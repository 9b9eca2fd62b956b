/*
 * Each draw recomputes the ring's bounds from the view size, padding and stroke width, then paints
 * the track and the arc with one shared Paint. Setting percent or the stroke width invalidates the
 * view, so an animator that calls setPercent on every frame redraws the ring.
 */
package org.galmera.risale_inur.extension.uyelik.oyun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress view (the daily-goal ring): a grey track with an arc filled clockwise from the top
 * for the percent. "percent" is an animatable property (ObjectAnimator).
 */
public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private float strokeWidth = 20;
    private int fgColor = 0xFF4CAF50;
    private int bgColor = 0xFFE0E0E0;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke's outer edge stays inside the
        // padding: a 200 px view with stroke 20 and no padding gives bounds from 10 to 190.
        float half = strokeWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(fgColor);
        // The sweep is 360 * percent / 100, starting at -90 degrees (the top): percent 25 draws a
        // quarter ring that ends at the right side.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
    }
}
