package org.galmera.risale_inur.extension.planci.okumaplanlari.library;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered by dragging: touching a row's drag handle (a view with
 * id drag_handle) or a long press (when no other long-click listener is set) picks the row up,
 * moving the finger chooses the new place, lifting it reports the move to the DropListener. Check
 * states can be moved or removed along with the rows.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface FloatViewManager {
        View getFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragFrom = position;
                dragTo = position;
                return true;
            }
        });
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            int handleId = getResources().getIdentifier("drag_handle", "id", getContext().getPackageName());
            View handle = row == null || handleId == 0 ? null : row.findViewById(handleId);
            if (handle != null) {
                int[] at = new int[2], me = new int[2];
                handle.getLocationOnScreen(at);
                getLocationOnScreen(me);
                float x = ev.getX() + me[0], y = ev.getY() + me[1];
                if (x >= at[0] && x < at[0] + handle.getWidth() && y >= at[1] && y < at[1] + handle.getHeight()) {
                    dragFrom = position;
                    dragTo = position;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int p = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (p != INVALID_POSITION) dragTo = p;
                    return true;
                case MotionEvent.ACTION_UP:
                    int from = dragFrom, to = dragTo;
                    dragFrom = dragTo = INVALID_POSITION;
                    if (dropListener != null && to != INVALID_POSITION && from != to) dropListener.drop(from, to);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    dragFrom = dragTo = INVALID_POSITION;
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the check state of row from to row to, shifting the rows between by one.
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray states = getCheckedItemPositions();
        if (states == null) return;
        boolean moved = states.get(from, false);
        if (from < to) {
            for (int i = from; i < to; i++) setItemChecked(i, states.get(i + 1, false));
        } else {
            for (int i = from; i > to; i--) setItemChecked(i, states.get(i - 1, false));
        }
        setItemChecked(to, moved);
    }

    /**
     * Drops the check state of a removed row, shifting the later rows up by one.
     */
    public void removeCheckState(int position) {
        SparseBooleanArray states = getCheckedItemPositions();
        if (states == null) return;
        int count = getCount();
        for (int i = position; i < count - 1; i++) setItemChecked(i, states.get(i + 1, false));
        if (count > 0) setItemChecked(count - 1, false);
    }
}
