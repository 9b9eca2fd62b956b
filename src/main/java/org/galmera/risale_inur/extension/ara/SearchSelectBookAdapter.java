/*
 * Lists shelf records as rows with the title, the publisher line and a checkbox showing
 * getAranabilsin. The checkbox is registered as a child click, so toggling is handled by whoever
 * sets the adapter's item-child-click listener.
 */
package org.galmera.risale_inur.extension.ara;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.RafRecord;

public class SearchSelectBookAdapter extends BaseQuickAdapter<RafRecord, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, RafRecord rafRecord) {
        baseViewHolder.setText(R.id.tvkitap, rafRecord.getBaslik());
        baseViewHolder.setText(R.id.tvnesriyat, rafRecord.getAnakatadi());
        // Only displays the stored flag; nothing in this class changes the record when the box is
        // tapped.
        baseViewHolder.setChecked(R.id.cb, rafRecord.getAranabilsin());
        baseViewHolder.addOnClickListener(R.id.cb);
    }

    public SearchSelectBookAdapter(List<RafRecord> data) {
        super(R.layout.araseckitap_item, data);
    }


}
