/*
 * Feeds an Android list from the tree state's visible rows. For each position it asks the state
 * for the node id, level and expanded flag, and hands a ListRow to the subclass to make or refill
 * a view. The constructor registers notifyDataSetChanged with the state, so every change the state
 * reports redraws the list.
 */
package treelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import tree.ItemSelectionListener;

/**
 * A list adapter over the visible rows of an index tree; rows are indented by level. Subclasses make and fill
 * the row views.
 */
public abstract class SelectableListAdapter<T> extends BaseAdapter {
    private final Activity activity;
    private final ItemSelectionListener<T> selectionListener;
    private final int levelCount;

    public SelectableListAdapter(Activity activity, ItemSelectionListener<T> selectionListener, int levelCount) {
        this.activity = activity;
        this.selectionListener = selectionListener;
        this.levelCount = levelCount;
        selectionListener.addChangeListener(this::notifyDataSetChanged);
    }

    public Activity getActivity() {
        return activity;
    }

    public ItemSelectionListener<T> getSelectionListener() {
        return selectionListener;
    }

    /** the node id shown at a row, as a number */
    public long getRowId(int position) {
        // Works only when node ids are numbers, such as the Long ids that TreeStateLoader puts in.
        return ((Number) selectionListener.getVisibleId(position)).longValue();
    }

    @Override
    public int getCount() {
        return selectionListener.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return selectionListener.getVisibleId(position);
    }

    private ListRow<T> row(int position) {
        T id = selectionListener.getVisibleId(position);
        boolean children = selectionListener.hasChildren(id);
        return new ListRow<>(id, selectionListener.getLevel(id), children, children && selectionListener.getState(id).isExpanded());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRow<T> row = row(position);
        // A new view comes from createView and a recycled one is refilled by bindView; the view
        // either returns is the one used.
        View view = convertView == null ? createView(row) : bindView(convertView, row);
        int step = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // The indent is 12dp per level, capped at levelCount levels (at least 1). For density 2,
        // level 3 and levelCount 2, that is 24 × 2 = 48 px. It replaces any left padding the
        // subclass set.
        view.setPadding(step * Math.min(row.getLevel(), Math.max(levelCount, 1)), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    public abstract View bindView(View view, ListRow<T> row);

    public abstract View createView(ListRow<T> row);

    /** a row was chosen */
    public abstract void onItemSelected(View view, Object id);
}
