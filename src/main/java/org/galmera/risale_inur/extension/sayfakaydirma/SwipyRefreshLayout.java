/*
 * Intercepts a vertical drag only when the first child cannot scroll any further toward the pulled
 * edge and the set direction allows that edge, then keeps the gesture until the finger lifts. On
 * lift, a pull longer than a sixth of the layout's height marks the layout as refreshing and
 * reports TOP for a downward pull or BOTTOM for an upward one. While refreshing, no touches are
 * intercepted until setRefreshing(false) is called.
 */
package org.galmera.risale_inur.extension.sayfakaydirma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a scrolling child; pulling past its top or bottom edge by a threshold calls the refresh listener with
 * the edge that was pulled.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    /**
     * Set to true when a pull triggers, and it stays true until the caller clears it, which blocks
     * new pulls.
     */
    private boolean refreshing = false;
    private float startY;
    private boolean pulling = false;
    private final int touchSlop;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View t = target();
        // With no child, or during a refresh, touches go straight to the child.
        if (t == null || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                // Example: with a slop of 16 px, a 20 px downward drag on a child already at its
                // top is intercepted unless only BOTTOM is allowed.
                boolean top = dy > touchSlop && !t.canScrollVertically(-1) && direction != SwipyRefreshLayoutDirection.BOTTOM;
                boolean bottom = dy < -touchSlop && !t.canScrollVertically(1) && direction != SwipyRefreshLayoutDirection.TOP;
                pulling = top || bottom;
                return pulling;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            float dy = ev.getY() - startY;
            // Example: a 1200 px tall layout needs a pull of more than 200 px; a 250 px downward
            // pull calls onRefresh(TOP), and a shorter one just ends the gesture.
            if (Math.abs(dy) > getHeight() / 6f && listener != null) {
                refreshing = true;
                listener.onRefresh(dy > 0 ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTTOM);
            }
            return true;
        }
        return pulling || super.onTouchEvent(ev);
    }
}
