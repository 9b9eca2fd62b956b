/*
 * Adds item selection to a FastAdapter. Click and long-click events toggle an item depending on
 * configuration flags, and public helpers select or deselect by position, item, identifier or set.
 * Each path marks the item with withSetSelected, tells the adapter which position changed when one
 * is known, and reports the change to the selection listener if one is set. The selection is saved
 * into a Bundle, and restored from it, as an array of item identifiers. init must run before
 * anything else, because every helper goes through the stored adapter.
 */
package selection2;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.ArraySet;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.ISelectionListener;
import com.mikepenz.fastadapter.utils.AdapterPredicate;

public class SelectExtension<Item extends IItem> implements IAdapterExtension<Item> {
    private ISelectionListener<Item> mSelectionListener;
    /**
     * While false, a toggle with a view updates the item and the view directly; otherwise it goes
     * through the position-based helpers.
     */
    private boolean mIgnoreClicks = false;
    private boolean mMultiSelect = false;
    private boolean mSelectOnLongClick = false;
    /**
     * When false, a selected item cannot be toggled off by a click.
     */
    private boolean mDeselectable = true;
    private boolean mSelectOnTouch = false;
    private FastAdapter<Item> mFastAdapter;


    /**
     * The setters return this so configuration calls can be chained.
     */
    public SelectExtension<Item> setSelectOnTouch(boolean selectOnTouch) {
        this.mSelectOnTouch = selectOnTouch;
        return this;
    }

    public SelectExtension<Item> setDeselectable(boolean deselectable) {
        this.mDeselectable = deselectable;
        return this;
    }

    public SelectExtension<Item> setMultiSelect(boolean multiSelect) {
        this.mMultiSelect = multiSelect;
        return this;
    }
    public SelectExtension<Item> setSelectOnLongClick(boolean selectOnLongClick) {
        this.mSelectOnLongClick = selectOnLongClick;
        return this;
    }

    @Override
    public void notifyAdapterDataSetChanged() {

    }
    @Override
    public boolean onClick(View v, int pos, FastAdapter<Item> fastAdapter, Item item) {
        // Toggles on a plain click only when touch selection is on and long-click mode is off; the
        // click is never consumed.
        if (!mSelectOnLongClick && mSelectOnTouch) {
            toggleSelection(v, item, pos);
        }
        return false;
    }

    @Override
    public  boolean onLongClick(View v, int pos, FastAdapter<Item> fastAdapter, Item item) {
        // Toggles on a long click only when both touch selection and long-click mode are on; false
        // is returned in both branches.
        if (mSelectOnLongClick && mSelectOnTouch) {
            toggleSelection(v, item, pos);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int pos, FastAdapter<Item> fastAdapter, Item item) {
        return false;
    }

    /**
     * Items that are not selectable, or that are selected while deselection is off, are left as
     * they are.
     */
    private void toggleSelection(@Nullable View v, Item item, int pos) {
        if (!item.isSelectable()) {
            return;
        }

        if (item.isSelected() && !mDeselectable) {
            return;
        }
        boolean selected = item.isSelected();
        if (!mIgnoreClicks && v != null) {
            if (!mMultiSelect) {
                // In single-select mode, every other selected item is deselected first; the item
                // itself is removed from the set so it is not deselected before being flipped.
                Set<Item> selections = this.getSelectedItems();
                selections.remove(item);
                this.deselectItems(selections);
            }
            item.withSetSelected(!selected);
            // The view's selected state is set as well, so the row reflects the change without
            // being rebound.
            v.setSelected(!selected);
            if (this.mSelectionListener != null) {
                this.mSelectionListener.onSelectionChanged(item, !selected);
            }
        } else {
            if (!mMultiSelect) {
                // Without a usable view, single-select clears all items and then selects or
                // deselects by position.
                this.deselectAll();
            }

            if (selected) {
                this.deselectPosition(pos);
            } else {
                this.selectPosition(pos);
            }
        }
    }

    @Override
    public IAdapterExtension<Item> init(FastAdapter<Item> fastAdapter) {
        // Every other method dereferences this adapter, so calling them before init fails.
        this.mFastAdapter = fastAdapter;
        return null;
    }

    @Override
    public void performFiltering(CharSequence query) {

    }

    @Override
    public void set(List<Item> items, boolean isBeingDiffed) {

    }

    @Override
    public void notifyAdapterItemRangeChanged(int position, int itemCount, @Nullable Object payload) {

    }

    @Override
    public void notifyAdapterItemRangeInserted(int position, int itemCount) {

    }

    @Override
    public void notifyAdapterItemRangeRemoved(int position, int itemCount) {

    }

    @Override
    public void notifyAdapterItemMoved(int fromPosition, int toPosition) {

    }

    public void deselectPosition(int position) {
        deselectAt(position, null);
    }

    /**
     * Positions with no item are ignored.
     */
    public void deselectAt(int position, @Nullable Iterator<Integer> iterator) {
        Item item = this.mFastAdapter.getItem(position);
        if (item == null) {
            return;
        }
        deselectItemAt(item, position, iterator);
    }

    public void deselectItem(Item item) {
        deselectItemAt(item, -1, null);
    }

    /**
     * The iterator, when given, lets a caller walking a selection collection drop this entry at
     * the same time; a negative position skips the change notification.
     */
    public void deselectItemAt(Item item, int position, @Nullable Iterator<Integer> iterator) {
        item.withSetSelected(false);
        if (iterator != null) {
            iterator.remove();
        }
        if (position >= 0) {
            this.mFastAdapter.notifyItemChanged(position);
        }

        if (this.mSelectionListener != null) {
            this.mSelectionListener.onSelectionChanged(item, false);
        }
    }

    public void deselectItems(final Set<Item> deselections) {
        // The predicate always returns false, so the walk visits every item, nested ones included,
        // and deselects each item that is in the set.
        this.mFastAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> holder, int position, Item item, int globalPosition) {
                //if we find an item we want to deselect we deselect it
                if (deselections.contains(item)) {
                    deselectItemAt(item, globalPosition, null);
                }
                return false;
            }
        }, false);
    }
    public void deselectAll(){
        // Items are deselected with position -1, which sends no change notifications for them, and
        // a single full data-set notification follows.
        this.mFastAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> holder, int position, Item item,
                               int globalPosition) {
                if (item.isSelected()) {
                    deselectItem(item);
                }
                return false;
            }
        }, false);
        this.mFastAdapter.notifyDataSetChanged();
    }
    public Set<Item> getSelectedItems() {
        // Collected by walking every item, nested ones included.
        final Set<Item> selections = new ArraySet<>();
        this.mFastAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> holder, int position,
                               Item item, int globalPosition) {
                if (item.isSelected()) {selections.add(item);}
                return false;
            }
        }, false);
        return selections;
    }

    public Set<Integer> getSelectedPositions() {
        // Checks only positions from 0 up to the adapter's item count, and calls isSelected on
        // each item found.
        Set<Integer> selections = new ArraySet<>();
        int length = this.mFastAdapter.getItemCount();
        for (int i = 0; i < length; ++i) {
            if (this.mFastAdapter.getItem(i).isSelected()) {
                selections.add(i);
            }
        }
        return selections;
    }

    /**
     * When fireEvent is set, the adapter's click listener is also called, with a null view.
     */
    public void selectItem(IAdapter<Item> holder, Item item, int position, boolean fireEvent, boolean considerSelectableFlag) {
        if (considerSelectableFlag && !item.isSelectable()) {
            return;
        }
        item.withSetSelected(true);
        this.mFastAdapter.notifyItemChanged(position);
        if (mSelectionListener != null) {
            mSelectionListener.onSelectionChanged(item, true);
        }
        if (mFastAdapter.getOnClickListener() != null && fireEvent) {
            mFastAdapter.getOnClickListener().onClick(null, holder, item, position);
        }
    }
    public void selectAt(int position, boolean fireEvent, boolean considerSelectableFlag) {
        // Maps a global position to its owning adapter and item; nothing happens when no item is
        // found there.
        FastAdapter.RelativeInfo<Item> holder = this.mFastAdapter.getRelativeInfo(position);
        if (holder != null && holder.item != null) {
            selectItem(holder.adapter, holder.item, position, fireEvent, considerSelectableFlag);
        }
    }

    public void selectById(final long id, final boolean fireEvent, final boolean considerSelectableFlag) {
        this.mFastAdapter.recursive(new AdapterPredicate<Item>() {
            @Override
            public boolean apply(IAdapter<Item> holder, int position, Item item, int globalPosition) {
                // Returning true on the first match ends the walk, so only one item with that
                // identifier is selected.
                if (item.getIdentifier() == id) {
                    selectItem(holder, item, globalPosition, fireEvent, considerSelectableFlag);
                    return true;
                }
                return false;
            }
        }, true);
    }

    public void selectPosition(int position) {
        // Selects without firing a click event and without checking whether the item is
        // selectable.
        selectPositionSilently(position, false);
    }

    public void selectPositionSilently(int position, boolean fireEvent) {
        this.selectAt(position, fireEvent, false);
    }

    /**
     * saves the current selection by saving the ids in the bundle
     *
     * @param savedInstanceState the bundle to be saved into
     * @param prefix suffix appended to the bundle key
     */
    @Override
    public void saveInstanceState(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }


        // The identifiers come from the adapter's own selected set, not from getSelectedItems in
        // this class.
        Set<Item> selections = mFastAdapter.getSelectedItems();
        long[] ids = new long[selections.size()];
        int index = 0;
        for (Item item : selections) {
            ids[index] = item.getIdentifier();
            index++;
        }
        savedInstanceState.putLongArray("bundle_selections" + prefix, ids);
    }
    @Override
    public void withSavedInstanceState(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }

        // The key must match the one used in saveInstanceState. Each saved identifier is selected
        // without firing an event, non-selectable items are skipped, and identifiers that are no
        // longer present select nothing.
        long[] ids = savedInstanceState.getLongArray("bundle_selections" + prefix);
        if (ids != null) {
            for (long id : ids) {
                this.selectById(id, false, true);
            }
        }
    }
}
