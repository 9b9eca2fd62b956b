/*
 * Shows GrupGecmisiActivity month entries as a list, one item_duzeliste_sagoklu row per entry.
 * convert writes only the entry's label into the row's tv view, so year and month are not
 * displayed.
 */
package org.galmera.risale_inur.ui.activity.game;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;

public class GrupGecmisiAyAdapter extends BaseQuickAdapter<GrupGecmisiActivity.MonthEntry, BaseViewHolder> {

    public GrupGecmisiAyAdapter(List<GrupGecmisiActivity.MonthEntry> arVakitList) {
        super(R.layout.item_duzeliste_sagoklu, arVakitList);
    }


    @Override
    protected void convert(BaseViewHolder helper, GrupGecmisiActivity.MonthEntry item) {
        helper.setText(R.id.tv,item.label);
    }
}
