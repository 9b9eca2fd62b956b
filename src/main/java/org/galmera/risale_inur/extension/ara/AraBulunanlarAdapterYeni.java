/*
 * Binds search results into list rows. Each row shows a running number, the section title with its
 * page, and the snippet with every matched range colored and bolded. One row can be marked as
 * selected, which gives it a different background. The selected index lives in the adapter and can
 * be updated together with new data or on its own, followed by a full refresh.
 */
package org.galmera.risale_inur.extension.ara;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.messages.SpannableEditor;

import ranges.MatchRange;

import java.util.ArrayList;
import java.util.List;

import search.SearchResult;

import org.galmera.risale_inur.R;

public class AraBulunanlarAdapterYeni extends BaseQuickAdapter<SearchResult, BaseViewHolder> {
    /**
     * A value of -1 means no row is selected; any negative value gives every row the normal
     * background.
     */
    private int selectedPosition = -1;
    private int highlightColor;

    public AraBulunanlarAdapterYeni(Context context, List<SearchResult> list) {
        super(R.layout.ara_row, list);
        // The highlight color is resolved once here, so highlightText does not look it up for each
        // row.
        this.highlightColor = context.getResources().getColor(R.color.bulunankelimerengi);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult item) {
        int position = helper.getAdapterPosition();
        // For example, adapter position 0 with title "X" and page 12 shows "1. X (12)".
        helper.setText(R.id.tvFihrist, (position + 1) + ". " + item.title + " (" + item.page + ")");
        helper.setText(R.id.tvMetin, highlightText(item.snippet, item.snippetRanges));
        if (this.selectedPosition < 0 || position != this.selectedPosition) {
            helper.setBackgroundRes(R.id.llitem, R.drawable.dr_fon_normal_ripple);
        } else {
            helper.setBackgroundRes(R.id.llitem, R.drawable.dr_fon_item_select_gri_ripple);
        }
        // Taps on the more button reach the listener through the adapter's child-click callback,
        // not through the row click.
        helper.addOnClickListener(R.id.ivdahafazla);
    }

    public void setNewDataSelected(List<SearchResult> listYeni, int secili) {
        // The selection is stored before setNewData, so the rows bound during that refresh already
        // see the new index.
        this.selectedPosition = secili;
        super.setNewData(listYeni);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Ranges must be offsets into sMetin itself; the row passes snippet-relative ranges together
     * with the snippet.
     */
    public Spanned highlightText(String sMetin, ArrayList<MatchRange> ranges) {
        SpannableEditor spanBuilder = new SpannableEditor(new SpannableString(sMetin));
        for (MatchRange range : ranges) {
            spanBuilder.setForegroundColor(range.getStart(), range.getEnd(), this.highlightColor);
            spanBuilder.setBold(range.getStart(), range.getEnd());
        }
        return spanBuilder.getSpannable();
    }
}
