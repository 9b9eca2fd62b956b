// Stand-in for Spectrum 0.7.x (com.thebluealliance.spectrum.SpectrumPalette), written from the app's callers: a
// grid of colour circles (from app:spectrum_colors, an array of colours; a plain default set otherwise); a tap
// selects one, marks it with a ring and tells the OnColorSelectedListener.
package com.thebluealliance.spectrum;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.galmera.risale_inur.R;

public class SpectrumPalette extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] DEFAULT_COLORS = {
            0xFF000000, 0xFF424242, 0xFF9E9E9E, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFFC107, 0xFFFF9800, 0xFF795548};

    private int[] colors = DEFAULT_COLORS;
    private int columnCount = 7;
    private int selectedColor;
    private boolean hasSelection;
    private OnColorSelectedListener listener;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemSize;
    private int downIndex = -1;

    public SpectrumPalette(Context context) {
        this(context, null);
    }

    public SpectrumPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemSize = 48 * density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumPalette);
            try {
                int id = a.getResourceId(R.styleable.SpectrumPalette_spectrum_colors, 0);
                if (id != 0) colors = getResources().getIntArray(id);
                columnCount = a.getInt(R.styleable.SpectrumPalette_spectrum_columnCount, columnCount);
            } finally {
                a.recycle();
            }
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        hasSelection = true;
        invalidate();
    }

    private int columns() {
        return Math.max(1, Math.min(columnCount, colors.length));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cols = columns();
        int rows = (colors.length + cols - 1) / cols;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (cols * itemSize) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (rows * itemSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cols = columns();
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / cols;
        float radius = Math.min(cell, itemSize) / 2f * 0.8f;
        for (int i = 0; i < colors.length; i++) {
            float cx = getPaddingLeft() + (i % cols) * cell + cell / 2f;
            float cy = getPaddingTop() + (i / cols) * itemSize + itemSize / 2f;
            fill.setColor(colors[i]);
            canvas.drawCircle(cx, cy, radius, fill);
            if (hasSelection && colors[i] == selectedColor) {
                ring.setColor(isDark(colors[i]) ? Color.WHITE : Color.BLACK);
                canvas.drawCircle(cx, cy, radius * 0.55f, ring);
            } else if (!isDark(colors[i])) {
                ring.setColor(0x33000000);
                canvas.drawCircle(cx, cy, radius, ring);
            }
        }
    }

    private static boolean isDark(int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) < 160;
    }

    private int indexAt(float x, float y) {
        int cols = columns();
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / cols;
        int col = (int) ((x - getPaddingLeft()) / cell);
        int row = (int) ((y - getPaddingTop()) / itemSize);
        if (col < 0 || col >= cols || row < 0) return -1;
        int i = row * cols + col;
        return i < colors.length ? i : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = indexAt(event.getX(), event.getY());
                return downIndex >= 0;
            case MotionEvent.ACTION_UP:
                int i = indexAt(event.getX(), event.getY());
                if (i >= 0 && i == downIndex) {
                    performClick();
                    setSelectedColor(colors[i]);
                    if (listener != null) listener.onColorSelected(colors[i]);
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
