// Stand-in for AndroidButtonProgress 1.x (com.github.abdularis.buttonprogress.DownloadButtonProgress), written
// from the app's callers: a round download button with four states drawn in the view: idle (down arrow),
// indeterminate (a spinning arc), determinate (an arc of the current progress out of 100) and finished (a tick).
package com.github.abdularis.buttonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DownloadButtonProgress extends View {

    public static final int STATE_IDLE = 1;
    public static final int STATE_INDETERMINATE = 2;
    public static final int STATE_DETERMINATE = 3;
    public static final int STATE_FINISHED = 4;

    private int currState = STATE_IDLE;
    private int maxProgress = 100;
    private int currProgress = 0;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Path icon = new Path();

    public DownloadButtonProgress(Context context) {
        this(context, null);
    }

    /**
     * Colours, stroke widths and the start state are fixed here and the attribute set only reaches
     * the platform View, whereas the library also reads its own XML attributes to set them.
     */
    public DownloadButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setColor(0xFF2196F3);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2.5f * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setStrokeJoin(Paint.Join.ROUND);
        iconPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    public int getCurrState() {
        return currState;
    }

    public void setIdle() {
        currState = STATE_IDLE;
        invalidate();
    }

    public void setIndeterminate() {
        currState = STATE_INDETERMINATE;
        invalidate();
    }

    public void setDeterminate() {
        currState = STATE_DETERMINATE;
        invalidate();
    }

    public void setFinish() {
        currState = STATE_FINISHED;
        invalidate();
    }

    public void setCurrentProgress(int progress) {
        if (currState != STATE_DETERMINATE) return;
        currProgress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - progressPaint.getStrokeWidth();
        if (radius <= 0) return;
        canvas.drawCircle(cx, cy, radius, bgPaint);
        float inner = radius * 0.8f;
        arcRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
        float s = radius * 0.35f;
        icon.reset();
        switch (currState) {
            case STATE_IDLE:
                icon.moveTo(cx, cy - s);
                icon.lineTo(cx, cy + s);
                icon.moveTo(cx - s * 0.6f, cy + s * 0.4f);
                icon.lineTo(cx, cy + s);
                icon.lineTo(cx + s * 0.6f, cy + s * 0.4f);
                canvas.drawPath(icon, iconPaint);
                break;
            case STATE_INDETERMINATE:
                canvas.drawOval(arcRect, trackPaint);
                float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
                canvas.drawArc(arcRect, start, 90, false, progressPaint);
                postInvalidateOnAnimation();
                break;
            case STATE_DETERMINATE:
                canvas.drawOval(arcRect, trackPaint);
                canvas.drawArc(arcRect, -90, 360f * currProgress / maxProgress, false, progressPaint);
                break;
            case STATE_FINISHED:
                icon.moveTo(cx - s, cy);
                icon.lineTo(cx - s * 0.25f, cy + s * 0.75f);
                icon.lineTo(cx + s, cy - s * 0.6f);
                canvas.drawPath(icon, iconPaint);
                break;
        }
    }
}
