/*
 * Binds each reading-history record to a row showing its date and its minutes.
 */
package org.galmera.risale_inur.ui.activity.readhistory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.GregorianCalendar;
import java.util.List;

import app.core.AppUtils;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;

public class OkumaGecmisiAdapter extends BaseQuickAdapter<OyunGecmisiRecord,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OyunGecmisiRecord item) {
        GregorianCalendar g= DateUtils.toCalendar(item.getTimestamp());
        // Calendar MONTH counts from 0, so 1 is added. Left-to-right evaluation adds it before the
        // string join, so a raw 2 gives 3, not 21.
        String tarih = AppUtils.getInstance().padTwoDigits(g.get(GregorianCalendar.DAY_OF_MONTH)+"")+" - "+ AppUtils.getInstance().padTwoDigits(g.get(GregorianCalendar.MONTH)+1+"")+" - "+g.get(GregorianCalendar.YEAR);

        helper.setText(R.id.tvtarih,tarih+"");
        helper.setText(R.id.tvdk,item.getDk()+"");
    }

    public OkumaGecmisiAdapter(List<OyunGecmisiRecord> data) {
        // Every row uses the item_okuma_gecmisi layout, and data is the list the activity passes
        // in.
        super(R.layout.item_okuma_gecmisi, data);
    }
}
