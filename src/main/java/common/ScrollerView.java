/*
 * Turns horizontal drags into a whole-bucket data offset. Touches go to the GestureDetector, which
 * calls onScroll. onScroll adds each drag step in pixels, signed by direction and floored at zero,
 * and getDataOffset divides that total by the bucket size.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view whose data can be dragged sideways in buckets (e.g. one day per checkmark width): the
 * number of whole buckets dragged is the data offset. Direction 1 or -1 says which way is back in
 * time.
 */
public class ScrollerView extends View implements GestureDetector.OnGestureListener {
    private final GestureDetector detector;
    /**
     * Starts at 1 so getDataOffset never divides by zero, even before the setter is called.
     */
    private int bucketSize = 1;
    private int direction = 1;
    /**
     * Total drag in pixels. onScroll keeps it at zero or above.
     */
    private float scrollX;

    public ScrollerView(Context context) {
        this(context, null);
    }

    public ScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, this);
    }

    public void setScrollerBucketSize(int bucketSize) {
        // Clamped so the divisor in getDataOffset stays positive.
        this.bucketSize = Math.max(1, bucketSize);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDataOffset() {
        // Truncates: scrollX 95 with bucketSize 40 gives an offset of 2.
        return (int) (scrollX / bucketSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // A move that is more vertical than horizontal is left unhandled.
        if (Math.abs(dx) < Math.abs(dy)) return false;
        int before = getDataOffset();
        // GestureDetector gives dx as the previous x minus the current x, so a leftward drag is
        // positive. From scrollX 10, a step of dx -30 with direction 1 gives max(0, -20) = 0.
        scrollX = Math.max(0, scrollX + dx * direction);
        // Redraws only when the whole-bucket offset changes, not on every pixel.
        if (getDataOffset() != before) postInvalidate();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down makes the view take the gesture, so its later moves reach
        // onScroll.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        // Flings are ignored, so the offset stops changing when the finger lifts.
        return false;
    }
}
