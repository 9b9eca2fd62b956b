/*
 * Binds each monthly reader-history record (OkuyucuGecmisJson.Veri) to one list row through
 * BaseQuickAdapter, which calls convert for every row it shows or reuses. A row shows the month
 * name, total minutes, participant count, the rank as text or as a trophy image, and an optional
 * daily-average line.
 */
package org.galmera.risale_inur.ui.activity.game;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.OkuyucuGecmisJson;

public class OkuyucuGecmisiAdapter extends BaseQuickAdapter<OkuyucuGecmisJson.Veri, BaseViewHolder> {

    public OkuyucuGecmisiAdapter(List<OkuyucuGecmisJson.Veri> data) {
        super(R.layout.item_okuyucugecmisi, data);
    }

    /**
     * Rows can arrive with a recycled view, so every call sets each view's visibility explicitly
     * instead of relying on what the previous item left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, OkuyucuGecmisJson.Veri item) {

        helper.setText(R.id.tvay, DateUtils.getMonthName(item.ay));
        // A total of 0 or less shows "-" instead of a number.
        helper.setText(R.id.tvdakika, item.toplamdk > 0 ? item.toplamdk + "" : "-");
        helper.setText(R.id.tvkatilimci, item.katilimci + "");
        helper.setGone(R.id.tvgunlukort, item.sira<=3);
        // Both rank views start hidden, and the branch below shows exactly one of them.
        helper.setGone(R.id.tvsira, false);
        helper.setGone(R.id.ivKupa, false);
        // The final visibility of tvgunlukort is decided by the minutes block at the end.
        helper.setGone(R.id.tvgunlukort, true);


        // Rank 0 means no rank and shows "-". Ranks 1 to 3 show a trophy image, and higher ranks
        // show the number, so a sira of 7 shows "7".
        if (item.sira == 0)
        {
            helper.setText(R.id.tvsira, "-");
            helper.setGone(R.id.tvsira, true);
        }
        else if (item.sira <= 3) {
            switch (item.sira) {
                case 1:
                    helper.setImageResource(R.id.ivKupa, R.drawable.oyun_basari1);
                    break;
                case 2:
                    helper.setImageResource(R.id.ivKupa, R.drawable.oyun_basari2);
                    break;
                case 3:
                    helper.setImageResource(R.id.ivKupa, R.drawable.oyun_basari3);
                    break;
            }
            helper.setGone(R.id.ivKupa, true);
        } else {
            helper.setText(R.id.tvsira, item.sira + "");
            helper.setGone(R.id.tvsira, true);
        }

        // The daily-average text appears only when the minutes are positive and gunlukyazisi is
        // non-empty.
        if (item.toplamdk > 0) {
            if (item.gunlukyazisi.length()>0) {

                helper.setGone(R.id.tvgunlukort,true);
                helper.setText(R.id.tvgunlukort, item.gunlukyazisi);
            } else
                helper.setGone(R.id.tvgunlukort,false);
        } else {
            helper.setGone(R.id.tvgunlukort,false);
        }


    }


}
