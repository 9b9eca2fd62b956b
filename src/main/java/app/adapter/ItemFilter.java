/*
 * Android Filter that narrows a ModelAdapter's items by a text constraint and writes the result
 * back through setNewList. The first non-empty constraint snapshots the full list into
 * originalItems, so later constraints filter that snapshot rather than an already filtered list.
 * An empty or null constraint returns the snapshot, clears it and signals a reset to the listener.
 * Adapter extensions see every constraint that gets past the first check, before any matching
 * runs.
 */
package app.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import app.adapterbase.AdapterExtension;
import app.adapterbase.AdapterItem;
import app.adapterbase.ModelAdapterApi;

import app.adapterlistener.FilterListener;

public class ItemFilter<Model, Item extends AdapterItem> extends Filter {

  protected FilterListener<Item> filterListener;
  private ModelAdapter<?, Item> adapter;
  private ModelAdapterApi.FilterPredicate<Item> filterPredicate;
  private List<Item> originalItems;
  private CharSequence constraint;

  public ItemFilter(ModelAdapter<?, Item> adapter) {
    this.adapter = adapter;
  }

  @Override
  public FilterResults performFiltering(@Nullable CharSequence constraint) {
    FilterResults results = new FilterResults();
    // With no snapshot, no filter is active, so an empty constraint returns results whose values
    // stay null and publishResults leaves the list untouched.
    if (originalItems == null && (constraint == null || constraint.length() == 0)) {
      // no filter active and an empty constraint: nothing to do
      return results;
    }

    for (AdapterExtension<Item> adapterExtension : adapter.getAdapterManager().getExtensions()) {
      adapterExtension.onPerformFilter(constraint);
    }

    this.constraint = constraint;
    if (originalItems == null) {
      originalItems = new ArrayList<>(adapter.getItems());
    }
    if (constraint != null && constraint.length() != 0) {
      List<Item> filteredList = new ArrayList<>();
      if (filterPredicate != null) {
        for (Item item : originalItems) {
          if (filterPredicate.matches(item, constraint)) {
            filteredList.add(item);
          }
        }
      } else {
        // Without a predicate nothing is matched: the adapter's current list is returned as it
        // stands.
        filteredList = adapter.getItems();
      }
      results.values = filteredList;
      results.count = filteredList.size();
    } else {
      results.values = originalItems;
      results.count = originalItems.size();
      // Clearing the snapshot marks the filter inactive, which also stops publishResults from
      // calling onFilterResults.
      originalItems = null;
      if (filterListener != null) {
        filterListener.onFilterReset();
      }
    }
    return results;
  }

  @Override
  protected void publishResults(@Nullable CharSequence constraint, FilterResults results) {
    if (results.values != null) {
      // fireEvent is false, so setNewList does not call performFiltering again.
      adapter.setNewList((List) results.values, false, null);
    }

    if (filterListener != null && originalItems != null) {
      filterListener.onFilterResults(constraint, (List<Item>) results.values);
    }
  }

  public CharSequence getConstraint() {
    return constraint;
  }

  public ItemFilter<Model, Item> withFilterPredicate(ModelAdapterApi.FilterPredicate<Item> filterPredicate) {
    this.filterPredicate = filterPredicate;
    return this;
  }

}
