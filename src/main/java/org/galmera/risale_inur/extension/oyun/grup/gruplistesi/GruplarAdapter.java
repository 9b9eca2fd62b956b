/*
 * Binds each GrupDetay to an item_grup row: convert sets the image, status text and background,
 * request badge, participant count, rank, name and minute total. Rows are recycled, so each bind
 * first resets the badge and online block and then sets the status views again for the current
 * item.
 */
package org.galmera.risale_inur.extension.oyun.grup.gruplistesi;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;

public class GruplarAdapter extends BaseQuickAdapter<GrupDetayJson.GrupDetay, BaseViewHolder> {
    public GruplarAdapter(List<GrupDetayJson.GrupDetay> data) {
        super(R.layout.item_grup, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, GrupDetayJson.GrupDetay item) {
        GrupDetayJson.GrupDetay d = item;

        // setGone's flag means visible, so false hides the view; the badge stays hidden unless
        // there are pending requests, and tvdkyazisi is shown for every row here.
        helper.setGone(R.id.tvtalepsayisi, false);
        helper.setGone(R.id.tvdkyazisi,  true);
        helper.setGone(R.id.llonline, false);

        // Loads the group image from its URL, or shows the default icon
        if(d.resimVarMi()) {
            Glide.with(mContext).load(d.getResimIconUrl())
                    .placeholder(R.drawable.ic_grup_buyuk)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.profile_image));
        }else {
            helper.setImageResource(R.id.profile_image, R.drawable.ic_grup_buyuk);
        }

        // Only durum 1 gets the membership checks; any other value marks the row with the
        // yoneticionaybekleniyor text on a red background.
        if (d.durum==1){
            // Accepted members get green, registered but not accepted get onaybekleniyor on red,
            // and non-members get a transparent background with no status text.
            if (d.getKayitlimiyim()) {
                if (d.getKabulEdildimMi()) {
                    helper.setGone(R.id.tvDurumyorumu, false);
                    helper.setBackgroundColor(R.id.llContainer, mContext.getResources().getColor(R.color.green_50));
                } else {
                    // üyelik onayı bekleniyor
                    helper.setGone(R.id.tvDurumyorumu, true);

                    helper.setText(R.id.tvDurumyorumu, mContext.getString(R.string.onaybekleniyor));
                    helper.setBackgroundColor(R.id.llContainer, mContext.getResources().getColor(R.color.md_red_100));
                }
            }else{
                helper.setGone(R.id.tvDurumyorumu, false);
                helper.setBackgroundColor(R.id.llContainer, mContext.getResources().getColor(R.color.transparan));
            }

            if (d.onaybekleyenuyesayisi>0){
                helper.setGone(R.id.tvtalepsayisi, true);
                helper.setText(R.id.tvtalepsayisi,  ""+d.onaybekleyenuyesayisi);
            }
        }else{
            // grup yönetici onayı bekliyor
            helper.setGone(R.id.tvDurumyorumu, true);
            helper.setText(R.id.tvDurumyorumu, mContext.getString(R.string.yoneticionaybekleniyor));
            helper.setBackgroundColor(R.id.llContainer, mContext.getResources().getColor(R.color.md_red_100));
        }

        // With more than one participant and an accepted membership, one is subtracted and
        // katilimciarglivesiz is used, e.g. katilimci 5 shows (4 ...); otherwise the full count
        // goes with katilimciargli.
        if (d.katilimci>1) {
            if (d.getKabulEdildimMi()) {
                helper.setText(R.id.tvKatilimci,  "(" + (d.katilimci - 1) + " " + mContext.getString(R.string.katilimciarglivesiz) + ")");
            }else{
                helper.setText(R.id.tvKatilimci,  "(" + (d.katilimci) + " " + mContext.getString(R.string.katilimciargli) + ")");
            }

        }else{
            helper.setText(R.id.tvKatilimci,  "(" + (d.katilimci) + " " + mContext.getString(R.string.katilimciargli) + ")");
        }

         // A positive rank shows as e.g. 3., and zero or below shows -.
         helper.setText(R.id.tvsira, (d.sira>0) ?d.sira+"." :"-");

         helper.setText(R.id.tvGrupadi, d.adi);

        helper.setText(R.id.toplamdk, ""+d.toplamDk);
    }
}
