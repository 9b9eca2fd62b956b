package org.galmera.risale_inur.extension.lugat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

import app.velnetro.WordEntry;

/**
 * The word list of the dictionary screen: one row per entry with its headword.
 */
public class LugatAdapter extends BaseQuickAdapter<WordEntry, BaseViewHolder> {

    public LugatAdapter(ArrayList<WordEntry> data) {
        super(R.layout.lugat_satir, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WordEntry item) {
        helper.setText(R.id.tvKelime, item.getWord());
    }
}
