/*
 * Backs the location picker with two lists: the adapter's own shown list and a private full copy
 * in all. The Filter is created lazily and reused. performFiltering matches every item of all
 * against the query, and publishResults replaces the shown items with the matches and notifies the
 * view.
 */
package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import model.LocationItem;

/**
 * The countries, cities or districts of the location picker; the filter keeps the items whose
 * upper-cased name contains the (upper-cased) query.
 */
public class LocationAdapter extends ArrayAdapter<LocationItem> {
    private final List<LocationItem> all;
    private Filter filter;

    public LocationAdapter(Context context, ArrayList<LocationItem> items) {
        // The shown list and all are separate copies. So clear() in publishResults empties only
        // what is shown, and later queries still search every item.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        this.all = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so all filtering goes through one Filter instance.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<LocationItem> found = new ArrayList<>();
                    // A null constraint becomes an empty query, which every non-null name
                    // contains, so clearing the query shows the full list again. Both sides are
                    // upper-cased in the default locale. Items with a null display name never
                    // match.
                    String query = constraint == null ? "" : constraint.toString().toUpperCase();
                    for (LocationItem item : all)
                        if (item.getDisplayName() != null && item.getDisplayName().toUpperCase().contains(query))
                            found.add(item);
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<LocationItem>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
