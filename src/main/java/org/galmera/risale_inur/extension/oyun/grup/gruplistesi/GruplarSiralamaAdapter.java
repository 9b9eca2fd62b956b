/*
 * Shows a ranked list that mixes header rows (type 1, item_grup_header) and group rows (type 2,
 * item_grup), fading items in as they load. The constructor picks a participant cap from the tab
 * position, and convert passes it to formatCount so counts read as current/cap. Group rows reset
 * their background, badge and rank marker on each bind because views are recycled. They then fill
 * in the image, online count, status, participants, rank, name and minutes.
 */
package org.galmera.risale_inur.extension.oyun.grup.gruplistesi;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import app.groups.GroupItem;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;

public class GruplarSiralamaAdapter extends BaseMultiItemQuickAdapter<GroupItem, BaseViewHolder> {
    /**
     * Cap shown after the participant count; -1 means no cap is shown.
     */
    private int maxParticipants = 4;
    public GruplarSiralamaAdapter(List<GroupItem> data, int tabPosition) {
        super(data);
        openLoadAnimation(new AlphaInAnimation());
        addItemType(1, R.layout.item_grup_header);
        addItemType(2, R.layout.item_grup);

        // Tabs 0, 1 and 2 map to caps 4, 16 and 30, and tab 3 to no cap. Any other position,
        // including the fragment's unset -1, falls back to 4.
        switch (tabPosition){
            case 0:
                maxParticipants = 4;
                break;
            case 1:
                maxParticipants = 16;
                break;
            case 2:
                maxParticipants = 30;
                break;
            case 3:
                // sınır gösterilmez
                maxParticipants = -1;
                break;
            default:
                maxParticipants = 4;
        }
    }

    /**
     * Appends /max only for a positive max, e.g. (16, 5) gives 5/16 and (-1, 5) gives 5.
     */
    private String formatCount(int maxCount, int currentCount){
        String result = currentCount + "";
        if(maxCount > 0) {
            result += "/" + maxCount;
        }
        return result;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupItem item) {
        // d is only used in the group-row case; header rows read item.text.
        GrupDetayJson.GrupDetay d = item.group;
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv, item.text);
                break;
            case 2:

                // White is set first because the non-member branch sets no background of its own,
                // so such a row shows white rather than a recycled row's colour.
                helper.setBackgroundColor(R.id.llContainer, mContext.getResources().getColor(R.color.white));
                helper.setGone(R.id.tvtalepsayisi, false);
                // tvdkyazisi is visible only for the first-ranked group.
                helper.setGone(R.id.tvdkyazisi,  (d.sira==1));

                // Loads the group image from its URL, or shows the default icon
                if(d.resimVarMi()) {
                    Glide.with(mContext).load(d.getResimIconUrl())
                            .placeholder(R.drawable.ic_grup_buyuk)
                            .dontAnimate()
                            .into((ImageView) helper.getView(R.id.profile_image));
                }else {
                    helper.setImageResource(R.id.profile_image, R.drawable.ic_grup_buyuk);
                }

                // The online block shows only when at least one person is online.
                helper.setGone(R.id.llonline, (d.onlinekisisayi>0));
                if (d.isOnlinekisisayisi()) {
                    helper.setText(R.id.tvonline,""+d.onlinekisisayi);
                }

                if (d.durum==1){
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

                // The count goes through formatCount, e.g. 3 participants on tab 1 gives (3/16
                // followed by the katilimciargli string).
                if (d.katilimci>1) {
                        helper.setText(R.id.tvKatilimci,  "(" + formatCount(maxParticipants, d.katilimci) + " " + mContext.getString(R.string.katilimciargli) + ")");

                }else{
                        helper.setText(R.id.tvKatilimci,  "(" + formatCount(maxParticipants, d.katilimci) + " " + mContext.getString(R.string.katilimciargli) + ")");
                }

                // A positive rank shows as e.g. 2., and zero or below shows -.
                helper.setText(R.id.tvsira, (d.sira>0) ?d.sira+"." :"-");

                helper.setText(R.id.tvGrupadi, d.adi);

                helper.setText(R.id.toplamdk, ""+d.toplamDk);
                break;
        }
    }
}
