/*
 * A custom view drawn entirely in onDraw: a rounded bar with start and end texts at its edges, and
 * a white circle holding bubbleText whose x follows position. A touch maps the finger's x to a
 * position through setPosition, which clamps the value, redraws and reports it to
 * positionListener. beginTrackingListener and endTrackingListener are called at the start and end
 * of each gesture. The listeners are Kotlin function types, so Java callers must return
 * Unit.INSTANCE.
 */
package org.galmera.risale_inur.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A horizontal slider with a round bubble that carries a text (the chosen value) and texts at both ends.
 * position runs from 0 to 1; the listeners hear each move and the start and end of a drag.
 */
public class FluidSlider extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * setPosition keeps this in [0,1]. At 0 the bubble's centre is one radius from the left edge,
     * and at 1 it is one radius from the right edge.
     */
    private float position = 0.5f;
    private String bubbleText = "";
    private String startText = "";
    private String endText = "";
    private Function1<? super Float, Unit> positionListener;
    private Function0<Unit> beginTrackingListener;
    private Function0<Unit> endTrackingListener;

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluidSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and converted to pixels with the screen density; for example, 12
        // dp text is 36 px at density 3.
        float d = getResources().getDisplayMetrics().density;
        barPaint.setColor(0xff6168e7);
        bubblePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * d);
        bubbleTextPaint.setColor(Color.BLACK);
        bubbleTextPaint.setTextSize(12 * d);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float value) {
        // The value is clamped first, so 1.4 becomes 1 and -0.2 becomes 0. The listener runs on
        // every call, including when the value has not changed and when it is set from code.
        position = Math.max(0f, Math.min(1f, value));
        invalidate();
        if (positionListener != null) positionListener.invoke(position);
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String text) {
        // Null is stored as an empty string so that onDraw never draws null text.
        bubbleText = text == null ? "" : text;
        invalidate();
    }

    public void setStartText(String text) {
        startText = text == null ? "" : text;
        invalidate();
    }

    public void setEndText(String text) {
        endText = text == null ? "" : text;
        invalidate();
    }

    public void setPositionListener(Function1<? super Float, Unit> listener) {
        positionListener = listener;
    }

    public void setBeginTrackingListener(Function0<Unit> listener) {
        beginTrackingListener = listener;
    }

    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    /**
     * Half the view's height, so the ends of the bar are full semicircles and the bubble fits the
     * height.
     */
    private float radius() {
        return getHeight() / 2f;
    }

    private float bubbleX() {
        float r = radius();
        // Maps position onto the span between the two end-circle centres. With width 300 and
        // height 40, r is 20, so position 0.5 gives 20 + 0.5 * 260 = 150.
        return r + position * (getWidth() - 2 * r);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40 dp height, which resolveSize replaces with an exact height from the parent
        // or shrinks to an at-most limit. The width takes whatever the spec allows.
        int h = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, barPaint);
        // Baseline that centres the text vertically. ascent is negative, so subtracting half of
        // ascent plus descent moves the baseline below the middle by half the glyph height.
        float ty = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Alignment is set before each drawText because the same paint draws the left-aligned
        // start text and the right-aligned end text.
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startText, r / 2, ty, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endText, getWidth() - r / 2, ty, textPaint);
        float x = bubbleX();
        // A radius of 0.85r leaves a rim of the bar colour around the bubble.
        canvas.drawCircle(x, getHeight() / 2f, r * 0.85f, bubblePaint);
        canvas.drawText(bubbleText, x, getHeight() / 2f - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2, bubbleTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // The same span as in bubbleX, so (x - r) / width inverts bubbleX and puts the bubble's
        // centre under the finger. Before layout, or on a view too narrow, width is 0 or less and
        // the position does not change.
        float width = getWidth() - 2 * r;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture; the block is released on
                // up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (beginTrackingListener != null) beginTrackingListener.invoke();
                if (width > 0) setPosition((event.getX() - r) / width);
                // Returning true on down is what lets this view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (width > 0) setPosition((event.getX() - r) / width);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (endTrackingListener != null) endTrackingListener.invoke();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
