/*
 * Lays out a main view and a bottom panel, and moves the panel by a single slideOffset that maps
 * states to positions: COLLAPSED 0, EXPANDED 1, ANCHORED anchorPoint, HIDDEN -1. setPanelState
 * animates that offset. Each frame feeds panelTop(), which onLayout, drawChild and the touch
 * methods all read, so the panel position, the fade overlay and the tap area move together.
 * Registered listeners get every animated offset and each state change, and while an animation
 * runs the state reads DRAGGING.
 */
package org.galmera.risale_inur.extension.altpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the main content (first) and a panel (second) that slides up over it from the
 * bottom. The panel is HIDDEN, COLLAPSED (shows panelHeight), ANCHORED (anchorPoint of its height) or EXPANDED;
 * while it is up, the main content is covered by the fade colour and a tap on it goes to the fade click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING is only set internally while an animation runs; setPanelState refuses it as a
     * target.
     */
    public enum PanelState {EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING}

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final Paint fadePaint = new Paint();
    private PanelState state = PanelState.COLLAPSED;
    /**
     * Height of the strip left visible when collapsed; at 0 nothing of the panel is on screen
     * until it slides up.
     */
    private int panelHeight = 0;
    /**
     * Fraction of the sliding range used for ANCHORED; it is read when an animation starts, so
     * changing it moves nothing until the next setPanelState.
     */
    private float anchorPoint = 0.5f;
    /** 0 = collapsed, 1 = expanded; below 0 down to the hidden position */
    private float slideOffset = 0f;
    /**
     * ARGB colour of the overlay at full expansion; its alpha is scaled down by slideOffset while
     * drawing.
     */
    private int coveredFadeColor = 0x99000000;
    private OnClickListener fadeOnClickListener;
    /**
     * The running offset animation, kept so that a new setPanelState can cancel it.
     */
    private ValueAnimator animator;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip their own drawing by default; clearing that flag makes this layout draw
        // itself.
        setWillNotDraw(false);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // Null, DRAGGING and the current state are ignored. During an animation the state is
        // DRAGGING, so any real target is accepted and replaces the running animation.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) return;
        final float target = offsetFor(newState);
        // Cancelling fires the old animator's cancel callback, and its flag keeps that animator's
        // end callback from overwriting the offset and state set below.
        if (animator != null) animator.cancel();
        // Before the first layout there is nothing to animate, so the offset and state jump
        // straight to the target.
        if (!isLaidOut()) {
            slideOffset = target;
            setStateInternal(newState);
            requestLayout();
            return;
        }
        final PanelState end = newState;
        setStateInternal(PanelState.DRAGGING);
        // Starts from the current offset, which may be partway through a cancelled animation, so a
        // reversal continues from where the panel is. Example: halfway from 0 to 1 (offset 0.5), a
        // call for COLLAPSED animates from 0.5 to 0.
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            slideOffset = (float) a.getAnimatedValue();
            dispatchSlide();
            requestLayout();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                // The flag is set by cancel, which also calls end; without this check a replaced
                // animation would snap back to its own target. Otherwise the exact target and the
                // final state are written, ending DRAGGING.
                if (canceled) return;
                slideOffset = target;
                setStateInternal(end);
                requestLayout();
            }
        });
        animator.start();
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setAnchorPoint(float anchor) {
        anchorPoint = anchor;
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        invalidate();
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }

    private float offsetFor(PanelState s) {
        switch (s) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    private void setStateInternal(PanelState s) {
        PanelState old = state;
        state = s;
        if (old != s) {
            View panel = getPanel();
            // Iterates a copy, so a listener may add or remove listeners from inside its callback.
            for (PanelSlideListener l : new ArrayList<>(listeners)) l.onPanelStateChanged(panel, old, s);
        }
    }

    private void dispatchSlide() {
        View panel = getPanel();
        for (PanelSlideListener l : new ArrayList<>(listeners)) l.onPanelSlide(panel, slideOffset);
    }

    private View getPanel() {
        // The panel is the second child; with fewer than two children this is null and only the
        // main view is handled.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** top of the panel for the current offset */
    private int panelTop() {
        // Example: height 1000, panelHeight 100 and a panel measured at 1000 give a range of 900.
        // Offset 0 puts the top at 900, 0.5 at 450 and 1 at 0. Below zero only panelHeight is
        // used, so -1 gives 1000 and the panel sits just below the view.
        int h = getMeasuredHeight();
        View panel = getPanel();
        int range = (panel != null ? panel.getMeasuredHeight() : h) - panelHeight;
        if (slideOffset >= 0) return h - panelHeight - (int) (slideOffset * range);
        return h - panelHeight - (int) (slideOffset * panelHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode, so the layout fills the space it is
        // given.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int ch = h;
            // The main view is shortened by panelHeight so the collapsed strip does not cover it,
            // except when hidden. The panel always gets the full height, and Math.max keeps a
            // panelHeight taller than the view from giving a negative size.
            if (i == 0 && state != PanelState.HIDDEN) ch = h - panelHeight;
            c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(ch, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top = panelTop();
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
            // The panel goes GONE only once it is hidden and fully down. During the hide animation
            // the state is DRAGGING, so the panel stays visible while it slides out.
            panel.setVisibility(state == PanelState.HIDDEN && slideOffset <= -1f ? GONE : VISIBLE);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Draws over the main view only, and only while the panel is above its collapsed position.
        if (child == getChildAt(0) && slideOffset > 0 && coveredFadeColor != 0) {
            // Example: colour 0x99000000 has alpha 153, so at offset 0.5 the overlay alpha is 76
            // and the RGB part is kept. The rectangle stops at the panel's top.
            int baseAlpha = (coveredFadeColor & 0xff000000) >>> 24;
            fadePaint.setColor((int) (baseAlpha * slideOffset) << 24 | (coveredFadeColor & 0xffffff));
            canvas.drawRect(0, 0, getWidth(), panelTop(), fadePaint);
        }
        return result;
    }

    /**
     * Returning true on the down event takes the whole gesture from the main view and sends it to
     * onTouchEvent. Taps on the panel, and touches while collapsed, hidden or dragging, pass
     * through.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while the panel is up, a tap on the covered content goes to the fade click listener
        return slideOffset > 0 && ev.getY() < panelTop() && (state == PanelState.EXPANDED || state == PanelState.ANCHORED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for every event keeps the gesture coming, so the up event arrives. A
        // release above the panel calls the fade listener if one is set; otherwise it collapses
        // the panel.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() < panelTop()) {
            if (fadeOnClickListener != null) fadeOnClickListener.onClick(this);
            else setPanelState(PanelState.COLLAPSED);
        }
        return true;
    }
}
