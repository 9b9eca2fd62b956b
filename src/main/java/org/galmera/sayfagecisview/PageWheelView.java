/*
 * A vertical LinearLayout of three equal-height FrameLayout slots showing the adapter items at
 * currentItem - 1, currentItem and currentItem + 1; the middle slot is opaque and the others are
 * faded. setCurrentItem clamps the index, refills the slots through refresh and tells the changing
 * listeners. A drag moves one step per third of the view's height, between scrolling-started and
 * scrolling-finished calls, and a tap on the top or bottom slot moves one item. Listeners are
 * called from a copy of their list, so a listener that adds another does not break the loop.
 */
package org.galmera.sayfagecisview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wheel.TextWheelAdapter;

/**
 * A vertical wheel of adapter items: the current item in the middle, its neighbours above and below.
 * Dragging up or down moves one item per item height.
 */
public class PageWheelView extends LinearLayout {
    /**
     * VISIBLE_ITEMS / 2 = 1 is the middle slot's index, used both for the alpha and for the index
     * offset in refresh.
     */
    private static final int VISIBLE_ITEMS = 3;

    private TextWheelAdapter adapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final FrameLayout[] slots = new FrameLayout[VISIBLE_ITEMS];
    private float lastY;
    private boolean scrolling;

    public PageWheelView(Context context) {
        this(context, null);
    }

    public PageWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            slots[i] = new FrameLayout(context);
            slots[i].setAlpha(i == VISIBLE_ITEMS / 2 ? 1f : 0.4f);
            // A height of 0 with weight 1 splits the height evenly among the slots.
            addView(slots[i], new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setViewAdapter(TextWheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the index inside the new adapter's range. With an empty or null adapter, count - 1
        // is -1, so min gives -1 and max brings it back to 0.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        // Without items nothing happens. If the index is unchanged after clamping, the refresh and
        // the listeners are skipped.
        if (count == 0) return;
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        refresh();
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void refresh() {
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Slot i asks for item currentItem - 1 + i, so with current item 0, slot 0 asks for
            // index -1. Out-of-range indexes go to the adapter as they are, and a null result
            // empties the slot.
            int index = currentItem - VISIBLE_ITEMS / 2 + i;
            // The slot's current child is offered to the adapter for reuse. If the same view comes
            // back, it stays in place.
            View old = slots[i].getChildCount() > 0 ? slots[i].getChildAt(0) : null;
            View item = adapter == null ? null : adapter.getItem(index, old, slots[i]);
            if (item != old) {
                slots[i].removeAllViews();
                if (item != null) {
                    slots[i].addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
            } else if (item == null) {
                slots[i].removeAllViews();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event makes the wheel handle all touches itself, so the item views
        // never receive them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One item step is a third of the height, at least 1 px so the division below never
        // divides by zero before layout.
        float itemHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // A drag shorter than one item changes nothing and does not start scrolling, so
                // its up event is handled as a tap below.
                if (Math.abs(dy) >= itemHeight) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
                    }
                    // The cast truncates toward zero, so a 250 px drag with 100 px items moves 2
                    // items. Dragging down (positive dy) goes to lower indexes.
                    int steps = (int) (dy / itemHeight);
                    setCurrentItem(currentItem - steps);
                    // Only the distance used is consumed, so 50 px carries over toward the next
                    // step. This happens even at an end, where the index stops.
                    lastY += steps * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap on the upper or lower item moves to it
                    if (event.getY() < itemHeight) setCurrentItem(currentItem - 1);
                    else if (event.getY() > 2 * itemHeight) setCurrentItem(currentItem + 1);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
