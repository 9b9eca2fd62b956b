/*
 * Builds a sectioned list of search result books. At construction it reads the search helper's
 * results, buckets them by the integer each Match returns from getLength, and adds one header row
 * per bucket followed by that bucket's book rows. Header title and publisher come from the
 * RafRecord looked up by that key. Book rows show the name and position and highlight the row
 * whose index in the results equals the helper's lastIndex. Clicks reach the listener as an index
 * into that same results list, so indices match only while that list is unchanged.
 */
package org.galmera.risale_inur.extension.ara;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import habit.search.settings.Match;

import search.SearchHelper;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.RafRecord;

public class BookCategoryAdapter extends BaseSectionQuickAdapter<CategorySectionEntity, BaseViewHolder> {

    /**
     * Receives the index into searchEngine.results of the tapped book.
     */
    private final BookSelectListener listener;
    /**
     * Supplies the results list and lastIndex; read in the constructor and again on every bind and
     * click.
     */
    private final SearchHelper searchEngine;

    public BookCategoryAdapter(BookSelectListener listener, SearchHelper searchEngine) {
        super(R.layout.item_araembedktb, R.layout.custom_section_drawer_item, new ArrayList<>());
        this.listener = listener;
        this.searchEngine = searchEngine;
        // Only called here, so later changes to searchEngine.results are not grouped into new
        // sections.
        buildSections();
    }

    private void buildSections() {
        // HashMap iteration decides section order, so sections need not follow the order of the
        // results list; books inside a section keep their results order.
        Map<Integer, List<Match>> groupedMatches = new HashMap<>();
        List<CategorySectionEntity> data = new ArrayList<>();

        // Group books by idRaf
        for (Match book : searchEngine.results) {
            // The key is whatever getLength returns: three matches returning 7, 3, 7 give two
            // groups, 7 holding the first and third and 3 holding the second.
            int id = book.getLength();
            if (!groupedMatches.containsKey(id)) {
                groupedMatches.put(id, new ArrayList<>());
            }
            groupedMatches.get(id).add(book);
        }

        // Build sections
        for (Map.Entry<Integer, List<Match>> entry : groupedMatches.entrySet()) {
            // One lookup per distinct key; the header text is the record title in upper case.
            RafRecord kitapBilgisi = RafRecord.tidleRafiVer(entry.getKey());
            data.add(new CategorySectionEntity(true,
                    kitapBilgisi.getBaslik().toUpperCase(),
                    kitapBilgisi.getAnakatadi()));

            for (Match book : entry.getValue()) {
                data.add(new CategorySectionEntity(book));
            }
        }

        // Replaces the adapter data with headers and books interleaved, each header directly
        // before its books.
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategorySectionEntity item) {
        Match book = item.getBook();
        helper.setText(R.id.tvktb, book.getName() + " (" + book.getPosition() + ")");
        helper.itemView.setOnClickListener(view -> onBookClicked(book, view));

        // searchEngine.lastIndex is an index into searchEngine.results (see onBookClicked), so the
        // row's book is looked up there; adapter positions also count the header rows.
        if (searchEngine.results.indexOf(book) == searchEngine.lastIndex) {
            helper.itemView.setBackgroundResource(R.drawable.dr_fon_item_select_gri_ripple);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.dr_fon_normal_ripple);
        }
    }

    private void onBookClicked(Match book, View view) {
        // indexOf compares with equals and returns the first hit, so of two equal Matches the
        // earlier index is reported, and -1 if the book is no longer in the list.
        int bookIndex = searchEngine.results.indexOf(book);
        listener.onBookSelected(bookIndex);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CategorySectionEntity item) {
        // header was set by the three-argument constructor; subtitle shows the publisher passed
        // alongside it.
        helper.setText(R.id.header, item.header);
        helper.setText(R.id.subtitle, item.getPublisher());
    }

    public interface BookSelectListener {
        void onBookSelected(int position);
    }
}
