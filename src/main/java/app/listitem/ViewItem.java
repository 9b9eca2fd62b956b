/*
 * Joins fastadapter's item, expandable and sub-item contracts into one type, so an item's
 * sub-items and parent are also ViewItems. It adds a layout resource id, a free tag object and
 * createView, which builds the item's view from a Context and parent.
 */
package app.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;

public interface ViewItem<T, VH extends RecyclerView.ViewHolder> extends IItem<T, VH>, IExpandable<T, ViewItem>, ISubItem<ViewItem, ViewItem> {

    @Override
    boolean isSelectable();

    @Override
    T withSetSelected(boolean selected);

    @Override
    boolean isSelected();

    int getLayoutRes();

    Object getTag();

    @Override
    boolean isEnabled();

    View createView(Context context, ViewGroup parent);
}
