// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener.SimpleClickListener):
// a RecyclerView touch listener that watches taps and long presses on the items of a BaseQuickAdapter and
// reports them as item clicks, or as child clicks when they land on a view the holder registered with
// addOnClickListener / addOnLongClickListener. Override only the callbacks you need.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new Gestures());
        }
        if (rv.getAdapter() instanceof BaseQuickAdapter) {
            baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector != null) gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * The library also shows the pressed state on the touched view before reporting a tap;
         * this stub gives no press feedback.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            dispatch(e, false);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatch(e, true);
        }
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        if (recyclerView == null || baseQuickAdapter == null) return;
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) return;
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        if (!(vh instanceof BaseViewHolder)) return;
        BaseViewHolder holder = (BaseViewHolder) vh;
        int type = holder.getItemViewType();
        // The library leaves footer views out as well; this check does not.
        if (type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return;
        }
        int position = holder.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
        if (position < 0) return;
        Set<Integer> ids = longPress ? holder.getItemChildLongClickViewIds() : holder.getChildClickViewIds();
        int rawX = (int) e.getRawX();
        int rawY = (int) e.getRawY();
        for (Integer id : ids) {
            View childView = child.findViewById(id);
            if (childView != null && childView.isShown() && inRange(childView, rawX, rawY)) {
                if (longPress) {
                    onItemChildLongClick(baseQuickAdapter, childView, position);
                } else {
                    onItemChildClick(baseQuickAdapter, childView, position);
                }
                return;
            }
        }
        if (longPress) {
            onItemLongClick(baseQuickAdapter, child, position);
        } else {
            onItemClick(baseQuickAdapter, child, position);
        }
    }

    private static boolean inRange(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect r = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return r.contains(rawX, rawY);
    }

    /**
     * These four callbacks have empty bodies here; in the library they are abstract, so a subclass
     * must implement all four.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
