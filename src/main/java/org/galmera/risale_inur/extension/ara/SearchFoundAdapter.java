/*
 * Shows one row per search request: a numbered title with start index, highlighted text, and a
 * "more" icon. All row content comes from the SearchHelper that updateResults fetches from the
 * singleton, so updateResults must run before any row is bound; until then searchEngine is null.
 * selectedPosition marks one row with the grey background, and updateSelectedPosition moves it and
 * redraws every row.
 */
package org.galmera.risale_inur.extension.ara;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import search.SearchHelper;

import habit.search.settings.MatchScope;
import habit.search.settings.SearchHit;
import habit.search.settings.SearchRequest;

import org.galmera.risale_inur.R;

public final class SearchFoundAdapter extends BaseQuickAdapter<SearchRequest, BaseViewHolder> {

    /**
     * -1 means no row is selected; any negative value behaves the same in convert.
     */
    private int selectedPosition = -1;
    private SearchHelper searchEngine;


    public SearchFoundAdapter(List<? extends SearchRequest> list) {
        super(R.layout.ara_row, (List<SearchRequest>) list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRequest item) {
        // Zero-based, so the number shown is position plus one: position 0 shows "1. ".
        int adapterPosition = helper.getAdapterPosition();
        SearchHelper searchHelper = searchEngine;
        // Title, start index and text all come from the hit built for this request.
        SearchHit hit = searchHelper.buildResultInfo(item);
        helper.setText(R.id.tvFihrist, adapterPosition + 1 + ". " + hit.title + " (" + hit.startIndex + ")");

        SearchHelper highlighter = searchEngine;
        Context mContext = this.mContext;
        String sentenceString = hit.text;
        helper.setText(R.id.tvMetin, highlighter.highlight(mContext, sentenceString));


        int i = selectedPosition;
        if (i < 0 || adapterPosition != i) {
            helper.setBackgroundRes(R.id.llitem, R.drawable.dr_fon_normal_ripple);
        } else {
            helper.setBackgroundRes(R.id.llitem, R.drawable.dr_fon_item_select_gri_ripple);
        }

        SearchHelper modeHelper = searchEngine;
        // With paragraph scope and a pattern of more than one word, the icon is hidden and gets no
        // click listener. In every other case it is shown and registered as a child click.
        if (modeHelper.getMatchMode().getScope() == MatchScope.paragraph) {
            SearchHelper patternHelper = searchEngine;
            if (patternHelper.getPatternModel().words.length > 1) {
                helper.getView(R.id.ivdahafazla).setVisibility(View.GONE);
                return;
            }
        }
        helper.getView(R.id.ivdahafazla).setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.ivdahafazla);
    }

    public final void updateResults(List<? extends SearchRequest> list, int i) {
        selectedPosition = i;
        searchEngine = SearchHelper.Companion.getInstance();
        // Also sets the selection, so the caller passes the row to highlight together with the new
        // list.
        super.setNewData((List) list);
    }

    public final void updateSelectedPosition(int i) {
        selectedPosition = i;
        notifyDataSetChanged();
    }
}
