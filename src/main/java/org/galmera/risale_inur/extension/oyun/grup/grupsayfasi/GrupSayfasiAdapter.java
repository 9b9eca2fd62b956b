/*
 * Binds a mixed list of ranking entries to a list view: BaseMultiItemQuickAdapter picks a layout
 * per item type registered in the constructor and calls convert for each row it shows. Member rows
 * and join-request rows read the same reader fields, and the showRealName flag, fixed at
 * construction, decides whether full name and phone or the display title appear. Footer rows show
 * a remaining-people count, and header rows show a label. Avatars and league icons load through
 * Glide.
 */
package org.galmera.risale_inur.extension.oyun.grup.grupsayfasi;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import membership.AccountManager;

import badge.BadgeInfo;

import java.util.List;

import app.model2.RankingItem;

import org.galmera.risale_inur.R;

public class GrupSayfasiAdapter extends BaseMultiItemQuickAdapter<RankingItem, BaseViewHolder> {
    /**
     * Set once in the constructor; it switches both member rows and join-request rows between real
     * name plus phone and the display title.
     */
    private boolean showRealName;

    public GrupSayfasiAdapter(Context context, List<RankingItem> data, boolean showRealName) {
        super(data);

        // Rows fade in as they first appear.
        openLoadAnimation(new AlphaInAnimation());

        this.showRealName = showRealName;
        // item types: 2 = footer, 1 = member row, 4 = group header, 5 = join request
        addItemType(2, R.layout.siralama_item_footer);
        addItemType(1, R.layout.siralama_item_kullanici);
        addItemType(4, R.layout.item_grup_header);
        addItemType(5, R.layout.grupdetay_katilimtalebi_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Built from the reader's level and avatar id; it supplies the badge name here and
                // the league icon further down.
                BadgeInfo badgeInfo = new BadgeInfo(item.reader.getSeviye(),item.reader.getAvatarId());
                helper.setText(R.id.lblRozetAdi, badgeInfo.getName());

                // In this library, setGone with true makes the view visible and with false removes
                // it from layout. Every branch sets visibility explicitly because row views are
                // reused for other items.
                if (item.reader.gecmisbasaritext.length()>0) {
                    helper.setGone(R.id.tvustunbasari,true);
                    helper.setText(R.id.tvustunbasari, AccountManager.getInstance().buildAchievementText(item.reader.gecmisbasaritext));
                } else {
                    helper.setGone(R.id.tvustunbasari,false);
                }

                helper.setGone(R.id.vOnline2, item.reader.isOnline());


                // The current user's row gets a light blue background. With showRealName off, its
                // name text is the localized "siz" string plus the title in parentheses.
                if (item.reader.getBenmiyim()==true) {
                    helper.itemView.setBackgroundResource(R.color.md_blue_50);
                    if (showRealName) {
                        helper.setText(R.id.tvisim, item.reader.getAdSoyad());
                    } else {
                        helper.setText(R.id.tvisim,mContext.getText(R.string.siz)+" ("+item.reader.getBaslik()+")");
                    }
                 } else {
                    helper.itemView.setBackgroundResource(R.drawable.dr_fon_normal_ripple);
                    helper.setText(R.id.tvisim, showRealName ? item.reader.getAdSoyad() : item.reader.getBaslik());
                 }

                helper.setText(R.id.tvpuan, ""+ item.reader.getPuan());

                if (showRealName && item.reader.tel.length()>0) {
                    helper.setGone(R.id.tvtelno,true);
                    helper.setText(R.id.tvtelno, item.reader.tel);
                } else {
                    helper.setGone(R.id.tvtelno,false);
                }
                // The score is always shown. The daily-average view is hidden first and shown
                // again only when its text is non-empty.
                helper.setGone(R.id.tvpuan,true);
                helper.setGone(R.id.tvgunlukort,false);
                if (!(item.reader.gunlukyazisi.length()>0)) {
                    helper.setGone(R.id.tvgunlukort,false);
                } else {
                    helper.setGone(R.id.tvgunlukort,true);
                    helper.setText(R.id.tvgunlukort,item.reader.gunlukyazisi);
                }
                // Ranks 1 to 3 get a trophy image instead of a number; other ranks show text with
                // a trailing dot, so rank 7 becomes "7.".
                if (item.reader.getSira() <= 3) {
                    switch (item.reader.getSira()) {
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
                } else {
                    helper.setText(R.id.tvsira, (item.reader.getSira() + "."));
                }

                // Visibility is decided after the content is set: the rank text shows only above 3
                // and the trophy only at 3 or below, so only one of them is visible.
                helper.setGone(R.id.tvsira, item.reader.getSira() > 3);
                helper.setGone(R.id.ivKupa, item.reader.getSira() <= 3);

                // Avatar id 0 means no picture. Clearing Glide on both image views cancels loads
                // still pending from the view's previous item, so a late image cannot land here.
                // The league icon is left empty.
                if (item.reader.getAvatarId()==0) {
                    Glide.with(mContext).clear((ImageView) helper.getView(R.id.ivavatar));
                    Glide.with(mContext).clear((ImageView) helper.getView(R.id.ivLig));
                    helper.setImageResource(R.id.ivavatar, R.drawable.ic_uyeprofil_48);
                } else {
                    Glide.with(mContext).load(item.reader.getAvatarUrl()).placeholder(R.drawable.ic_uyeprofil_48).into((ImageView) helper.getView(R.id.ivavatar));
                    Glide.with(mContext).load(badgeInfo.getLeagueIcon()).into((ImageView) helper.getView(R.id.ivLig));
                }
                break;

            case 2:
                // The footer block is hidden when count is 0 or less. Otherwise count fills the
                // format string, so a count of 12 puts 12 into kisidahayarista.
                helper.setGone(R.id.llfooter, (item.count > 0));
                helper.setText(R.id.tvfooter, mContext.getString(R.string.kisidahayarista, item.count));
                break;
            case 4:
                helper.setText(R.id.tv, item.label);
                break;
            case 5:
                // Accept and reject are registered as child clicks, so the adapter's child-click
                // listener receives them along with this row's position.
                helper.addOnClickListener(R.id.llkabulet);
                helper.addOnClickListener(R.id.llreddet);
                helper.setText(R.id.tvisim, showRealName ? item.reader.getAdSoyad() : item.reader.getBaslik());
                helper.setText(R.id.tvpuan, ""+ item.reader.getPuan());
                if (showRealName && item.reader.tel.length()>0) {
                    helper.setGone(R.id.tvtelno,true);
                    helper.setText(R.id.tvtelno, item.reader.tel);
                } else {
                    helper.setGone(R.id.tvtelno,false);
                }


                helper.setGone(R.id.tvpuan,true);
                if (item.reader.getAvatarId()==0) {
                    Glide.with(mContext).clear((ImageView) helper.getView(R.id.ivavatar));
                    helper.setImageResource(R.id.ivavatar, R.drawable.ic_uyeprofil_48);
                } else {
                    // dontAnimate skips Glide's transition so the avatar appears without a fade.
                    Glide.with(mContext).load(item.reader.getAvatarUrl()).placeholder(R.drawable.ic_uyeprofil_48).dontAnimate().into((ImageView) helper.getView(R.id.ivavatar));
                }
                break;
        }
    }

}
