// Stand-in for SegmentControl 1.x (com.sevenheaven.segmentcontrol.SegmentControl), written from the app's callers:
// a row of equal text segments in a rounded outline; the selected one is filled. Texts come from the layout
// attribute app:texts ("A|B|C") or setText(String...); a tap selects a segment and tells the click listener.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.galmera.risale_inur.R;

public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private String[] texts = new String[0];
    private int color = 0xFF2196F3;
    private float textSize;
    private int selectedIndex = 0;
    private int downIndex = -1;
    private OnSegmentControlClickListener listener;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
            try {
                String joined = a.getString(R.styleable.SegmentControl_texts);
                if (joined != null) texts = joined.split("\\|");
                color = a.getColor(R.styleable.SegmentControl_colors, color);
                textSize = a.getDimension(R.styleable.SegmentControl_segmentTextSize, textSize);
            } finally {
                a.recycle();
            }
        }
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Math.max(1f, density));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String... texts) {
        this.texts = texts == null ? new String[0] : texts;
        if (selectedIndex >= this.texts.length) selectedIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(textSize);
        int wantedWidth = 0;
        for (String t : texts) wantedWidth = Math.max(wantedWidth, (int) (textPaint.measureText(t) + 24 * density));
        wantedWidth *= Math.max(1, texts.length);
        int wantedHeight = (int) (textSize + 16 * density);
        setMeasuredDimension(resolveSize(wantedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(wantedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts.length == 0) return;
        float density = getResources().getDisplayMetrics().density;
        float half = strokePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half, top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half, bottom = getHeight() - getPaddingBottom() - half;
        float radius = 6 * density;
        float segment = (right - left) / texts.length;
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        textPaint.setTextSize(textSize);

        if (selectedIndex >= 0 && selectedIndex < texts.length) {
            float sl = left + selectedIndex * segment, sr = sl + segment;
            float[] radii = new float[8];
            if (selectedIndex == 0) { radii[0] = radii[1] = radii[6] = radii[7] = radius; }
            if (selectedIndex == texts.length - 1) { radii[2] = radii[3] = radii[4] = radii[5] = radius; }
            path.reset();
            rect.set(sl, top, sr, bottom);
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(path, fillPaint);
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
        for (int i = 1; i < texts.length; i++) {
            float x = left + i * segment;
            canvas.drawLine(x, top, x, bottom, strokePaint);
        }
        float baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < texts.length; i++) {
            textPaint.setColor(i == selectedIndex ? 0xFFFFFFFF : color);
            canvas.drawText(texts[i], left + i * segment + segment / 2, baseline, textPaint);
        }
    }

    private int indexAt(float x) {
        if (texts.length == 0) return -1;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int i = (int) ((x - getPaddingLeft()) / (width / texts.length));
        return i < 0 || i >= texts.length ? -1 : i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt(event.getX());
                return downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX());
                if (index >= 0 && index == downIndex) {
                    performClick();
                    if (index != selectedIndex) {
                        selectedIndex = index;
                        invalidate();
                        if (listener != null) listener.onSegmentControlClick(index);
                    }
                }
                downIndex = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
