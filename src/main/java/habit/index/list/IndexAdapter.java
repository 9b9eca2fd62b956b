/*
 * Shows a searchable list of book sections in a RecyclerView. The constructor keeps the full
 * section list, and filter() copies the matching sections into a second list that drives
 * getItemCount and binding, so nothing is shown until filter() has run once. Each bound row shows
 * its title and page. Rows below level 1 also get a subtitle path, built by walking backward
 * through the full list. A tap hands the filtered section at that row to the listener supplied at
 * construction.
 */
package habit.index.list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import org.galmera.risale_inur.R;

import app.analytics.DebugLog;

import app.core.AppUtils;
import app.core.BookSection;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexViewHolder> {

    /**
     * Full section list. buildPath reads it by position using an entry's index field, so that
     * field is expected to equal the entry's position in this list.
     */
    private ArrayList<BookSection> items;
    /**
     * Sections currently shown, rebuilt in place by filter() and empty until filter() is first
     * called.
     */
    private ArrayList<BookSection> filtered;

    /**
     * Resolved once in the constructor: the first is used for level 0 and 1 titles, the second for
     * deeper titles.
     */
    private int titleColor, subtitleColor;

    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BookSection item);
    }

    /**
     * Builds a " / "-joined path of ancestor titles by scanning backward from the entry's
     * position. It takes each entry whose level is below the last one taken and stops after a
     * level-1 entry. Example: titles A, B, C, D with levels 1, 2, 3, 3 at positions 1 to 4. For
     * position 4, positions 4 and 3 are skipped, B at 2 is taken and the level becomes 2, then A
     * at 1 ends the scan, giving "A / B". Position 0 is never examined, and any exception yields
     * an empty string.
     */
    private String buildPath(Integer itemId) {

        try {
            int parentItemId;
            StringBuilder itemPath = new StringBuilder();

            int currentItemLev = items.get(itemId).level;

            parentItemId = items.get(itemId).index;

            while (parentItemId > 0) {


                if (items.get(parentItemId).level == 1) { //son path üst kitap

                    if (itemPath.length() != 0) {
                        itemPath.insert(0, " / ");
                    }

                    itemPath.insert(0,
                            items.get(parentItemId).title
                                    );
                    break;
                } else if (items.get(parentItemId).level < currentItemLev) {
                    // The level drops to this entry's level. The next accepted entry must therefore sit
                    // below this new level, so at most one title is taken per level.
                    currentItemLev = items.get(parentItemId).level;
                    if (itemPath.length() != 0) {
                        itemPath.insert(0, " / ");
                    }

                    itemPath.insert(0,
                            items.get(parentItemId).title
                            );

                }

                parentItemId--;
            }

            return itemPath.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public IndexAdapter(Context context, ArrayList<BookSection> items, OnItemClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        filtered = new ArrayList<>();
        this.items = items;

        titleColor = ContextCompat.getColor(context, R.color.grey_900);
        subtitleColor = ContextCompat.getColor(context, R.color.grey_500);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.fihrist_filtre_item, parent, false);


        return new IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {

        final BookSection item = filtered.get(position);

        // For a title "X" on page 12 this shows "X (12.sh)".
        holder.titleView.setText(item.title + " (" + (item.page) + ".sh)");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(filtered.get(position));
            }
        });

        DebugLog.logError("fihrist " + item.title, item.level + " - " + item.parentIndex + " - " + item.index);

        // Rows are recycled, so each branch sets the title typeface, colour and size and the
        // subtitle visibility again instead of relying on a holder's earlier state. Levels 0 and 1
        // get a bold 15sp title and no subtitle.
        if (item.level == 1 || item.level == 0) {
            holder.subtitleView.setVisibility(View.GONE);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            holder.titleView.setTextColor(titleColor);
        } else {
            // Deeper rows show the ancestor path as an italic subtitle under a plain 14sp title.
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setTypeface(null, Typeface.ITALIC);
            holder.titleView.setTypeface(null, Typeface.NORMAL);

            holder.subtitleView.setText(
                    buildPath(item.index));

            holder.titleView.setTextColor(subtitleColor);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /**
     * Lowercases the query with the default locale and passes it through simplifyTurkish. It then
     * keeps the sections whose lowercased searchKey contains the result, and an empty result
     * restores every section. A null query throws from toLowerCase. notifyDataSetChanged redraws
     * the whole list because any subset may change.
     */
    public void filter(String q) {
        final String text = q.toLowerCase(Locale.getDefault());
        final String filter = AppUtils.getInstance().simplifyTurkish(text);

        filtered.clear();

        if (filter.length() == 0) {
            filtered.addAll(items);
        } else {
            for (BookSection item : items) {
                if (item.searchKey.toLowerCase(Locale.getDefault()).contains(filter)) {
                    filtered.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Finds the title and subtitle views once per inflated row, so binding does not search the
     * layout again.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;

        public IndexViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvbaslik);
            subtitleView = (TextView) itemView.findViewById(R.id.tvaltbaslik);
        }
    }
}
