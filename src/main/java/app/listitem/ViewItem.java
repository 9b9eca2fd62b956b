package app.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import items.ChildItem;
import items.ParentItem;
import items.RecyclerItem;

/**
 * One item fills recycler, parent and child roles. Its parent and children are ViewItems too, so
 * items can nest inside each other.
 */
public interface ViewItem<T, VH extends RecyclerView.ViewHolder> extends RecyclerItem<T, VH>, ParentItem<T, ViewItem>, ChildItem<ViewItem, ViewItem> {

    @Override
    boolean isSelectable();

    @Override
    T withSelected(boolean selected);

    @Override
    boolean isSelected();

    int getLayoutRes();

    Object getTag();

    @Override
    boolean isEnabled();

    View createView(Context context, ViewGroup parent);
}
