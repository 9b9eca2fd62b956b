/*
 * Renders each daily task record into an item_gorev row. convert first puts every view it touches
 * into a default state and then changes only what the record's status needs. Because of this, a
 * recycled row never keeps settings from the task it showed before. It then fills the name, the
 * HTML description and the reward count, and registers btnAl as a child click for the adapter's
 * item-child listener.
 */
package org.galmera.risale_inur.ui.fragment.task;

import android.text.Html;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;

public class GorevlerAdapter extends BaseQuickAdapter<GunlukGorevRecord, BaseViewHolder> {

    public GorevlerAdapter(List<GunlukGorevRecord> data) {
        super(R.layout.item_gorev, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GunlukGorevRecord gunlukGorevRecord) {
        // In this BaseViewHolder, setGone's flag means visible. The defaults are: progress hidden,
        // reward panel shown, progress text empty, button container shown with a transparent
        // background, and the reward icon set to ic_cevher.
        helper.setGone(R.id.progressView, false);
        helper.setGone(R.id.llCevher, true);
        helper.setText(R.id.lbl_ilerleme, "");
        helper.setGone(R.id.viewBtn, true);
        helper.setBackgroundRes(R.id.viewBtn, R.color.transparan);
        helper.setImageResource(R.id.ivCevher, R.drawable.ic_cevher);
        helper.addOnClickListener(R.id.btnAl);

            // A status without a case below keeps the defaults set above.
            switch (gunlukGorevRecord.getGorevDurumu()) {
                // A task not yet done shows the grey "yapilmadi" label.
                case bekleniyor:
                    int renkGri = ContextCompat.getColor(MyApplication.context, R.color.grey_500);
                    helper.setText(R.id.btnAl, R.string.yapilmadi);
                    helper.setTextColor(R.id.btnAl, renkGri);
                    break;
                case tamamlandi:
                    helper.setText(R.id.btnAl, R.string.tamamlandi);
                    helper.setTextColor(R.id.btnAl, ContextCompat.getColor(MyApplication.context, R.color.green_500));
                    helper.setImageResource(R.id.ivCevher, R.drawable.ic_check);
                    helper.setGone(R.id.llCevher, false);
                    break;
                // While the task is being sent, the spinner is shown and the button container is
                // hidden.
                case netegonderiliyor:
                    helper.setGone(R.id.progressView, true);
                    helper.setGone(R.id.viewBtn, false);
                    break;
                // A finished task whose reward is not yet claimed gets a green "al" label on the
                // dr_yapildi background.
                case yapildi:
                    int renkYesil = ContextCompat.getColor(MyApplication.context, R.color.green_500);
                    helper.setBackgroundRes(R.id.viewBtn, R.drawable.dr_yapildi);
                    helper.setText(R.id.btnAl, R.string.al);
                    helper.setTextColor(R.id.btnAl, renkYesil);
                    break;
                // The button text comes from the record's btnbaslik. The progress label reads
                // yapilankisim/kacdk only when yapilankisim is above 0, for example 5 and 20 give
                // "5/20". At 0 the label stays empty from the reset.
                case gityap:
                    int renkMavi = ContextCompat.getColor(MyApplication.context, R.color.blue_500);
                    helper.setBackgroundRes(R.id.viewBtn, R.drawable.dr_gityap);
                    helper.setText(R.id.btnAl, gunlukGorevRecord.btnbaslik);
                    helper.setTextColor(R.id.btnAl, renkMavi);
                    if (gunlukGorevRecord.yapilankisim > 0) {
                        String ilerleme = gunlukGorevRecord.yapilankisim + "/" + gunlukGorevRecord.kacdk;
                        helper.setText(R.id.lbl_ilerleme, ilerleme);
                    }
                    break;
            }
        helper.setText(R.id.lblAdi, gunlukGorevRecord.ad);
        helper.setText(R.id.lblAciklama, Html.fromHtml(gunlukGorevRecord.aciklama));
        // The reward is concatenated into a String because an int argument would pick the setText
        // overload that takes a string resource id.
        helper.setText(R.id.lblCevher,gunlukGorevRecord.odul+"");
    }

}
