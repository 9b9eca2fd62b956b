/*
 * Binds shelf records into a checklist for choosing which shelves a search covers: the title, a
 * subtitle only when it is non-empty, and a checkbox that shows the searchable flag and reports
 * taps through the adapter's child-click callback.
 */
package org.galmera.risale_inur.extension.ara;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.RafRecord;

public class AraKitapsecAdapter extends BaseQuickAdapter<RafRecord, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, RafRecord item) {
        helper.setText(R.id.tvkitap, item.getBaslik());
        if (item.getAltbaslik().length() > 0) {
            // In this library the flag means visible: true shows the subtitle, and false hides it
            // without leaving its space.
            helper.setGone(R.id.tvnesriyat, true);
            helper.setText(R.id.tvnesriyat, item.getAltbaslik());
        } else {
            helper.setGone(R.id.tvnesriyat, false);
        }
        helper.setChecked(R.id.cb, item.getAranabilsin());
        helper.addOnClickListener(R.id.cb);
    }

    public AraKitapsecAdapter(List<RafRecord> list) {
        super(R.layout.araseckitap_item, list);
    }
}
