/*
 * Adapts a list of RankingItem to a ranking list with three row layouts, registered by item type:
 * type 1 is a user row, type 2 a layout with no binding code, and type 3 a footer. convert fills
 * each recycled row according to its type. For several views both branches of a condition set the
 * view, so a recycled row does not keep the previous item's state. isNightMode is read on each
 * bind, so changing it affects only rows bound afterwards.
 */
package org.galmera.risale_inur.extension.oyun;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.game.RankingItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import membership.AccountManager;

import badge.BadgeInfo;

import java.util.List;

import org.galmera.risale_inur.R;

public class SiralamaAdapter extends BaseMultiItemQuickAdapter<RankingItem, BaseViewHolder> {
    /**
     * Set directly by callers; it is read each time a row is bound.
     */
    public boolean isNightMode = false;
    /**
     * Resolved once from the constructor's context and applied to row texts in night mode.
     */
    int greyColor = 0;

    /**
     * Each element of data must be a RankingItem whose item type is one of the three registered
     * here, since that type chooses the row layout.
     */
    public SiralamaAdapter(Context context, List data) {
        super(data);
        openLoadAnimation(new AlphaInAnimation());
        addItemType(3, R.layout.siralama_item_footer);
        addItemType(1, R.layout.siralama_item_kullanici);
        addItemType(2, R.layout.siralama_item_ucnokta);
        greyColor = ContextCompat.getColor(context, R.color.grey_200);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItem item) {
        // Item type 2 has no case here, so its row is shown exactly as inflated.
        switch (helper.getItemViewType()) {
            case 1:
                // The badge derived from level and avatar id supplies both the badge name shown
                // here and the league icon loaded further down.
                BadgeInfo badgeInfo = new BadgeInfo(item.reader.getSeviye(), item.reader.getAvatarId());
                helper.setText(R.id.lblRozetAdi, badgeInfo.getName());
                // setGone(id, true) makes the view visible and false hides it, so the achievement
                // line appears only when its text is non-empty.
                if (item.reader.gecmisbasaritext.length() > 0) {
                    helper.setGone(R.id.tvustunbasari, true);
                    helper.setText(R.id.tvustunbasari, AccountManager.getInstance().buildAchievementText(item.reader.gecmisbasaritext));
                    if (isNightMode)
                        helper.setTextColor(R.id.tvustunbasari, Color.WHITE);
                } else {
                    helper.setGone(R.id.tvustunbasari, false);
                }
                helper.setGone(R.id.vOnline2, item.reader.isOnline());
                // The current user's row gets a highlight background and the "siz" string with the
                // title in parentheses. Other rows reset to the normal ripple, so a recycled
                // highlight does not carry over.
                if (item.reader.getBenmiyim()) {
                    if (isNightMode) {
                        helper.itemView.setBackgroundResource(R.color.md_blue_400);
                    } else {
                        helper.itemView.setBackgroundResource(R.color.md_blue_50);
                    }
                    helper.setText(R.id.tvisim, mContext.getText(R.string.siz) + " (" + item.reader.getBaslik() + ")");
                } else {
                    helper.itemView.setBackgroundResource(R.drawable.dr_fon_normal_ripple);
                    helper.setText(R.id.tvisim, "" + item.reader.getBaslik());
                }
                // Points are shown only from 50 up: 49 hides the label and 50 shows "50". Night
                // mode further down shows them regardless.
                if (item.reader.getPuan() >= 50) {
                    helper.setText(R.id.tvpuan, "" + item.reader.getPuan());
                    helper.setGone(R.id.tvpuan, true);
                } else
                    helper.setGone(R.id.tvpuan, false);

                //Günlük yazıyı yaz
                if (item.reader.gunlukyazisi.length() > 0) {
                    helper.setGone(R.id.tvgunlukort, true);
                    helper.setText(R.id.tvgunlukort, item.reader.gunlukyazisi);
                } else
                    helper.setGone(R.id.tvgunlukort, false);

                // Ranks 1 to 3 get a trophy drawable and hide the number; a higher rank shows text
                // such as "7." and hides the trophy.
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
                } else
                    helper.setText(R.id.tvsira, item.reader.getSira() + ".");

                helper.setGone(R.id.tvsira, item.reader.getSira() > 3);
                helper.setGone(R.id.ivKupa, item.reader.getSira() > 3 ? false : true);
                // Clearing both image views cancels any pending Glide load from the row's previous
                // item, which could otherwise land after the default avatar is set; the league
                // icon stays empty for avatar id 0.
                if (item.reader.getAvatarId() == 0) {
                    Glide.with(mContext).clear(((ImageView) helper.getView(R.id.ivavatar)));
                    Glide.with(mContext).clear(((ImageView) helper.getView(R.id.ivLig)));
                    helper.setImageResource(R.id.ivavatar, R.drawable.ic_uyeprofil_48);
                } else {
                    Glide.with(mContext)
                            .load(item.reader.getAvatarUrl())
                            .placeholder(R.drawable.ic_uyeprofil_48)
                            .into(((ImageView) helper.getView(R.id.ivavatar)));
                    Glide.with(mContext)
                            .load(badgeInfo.getLeagueIcon())
                            .into(((ImageView) helper.getView(R.id.ivLig)));
                }

                if (isNightMode) {
                    helper.setTextColor(R.id.tvsira, greyColor);
                    helper.setTextColor(R.id.tvisim, greyColor);
                    helper.setTextColor(R.id.lblRozetAdi, greyColor);
                    helper.setTextColor(R.id.tvpuan, greyColor);
                    // In night mode the point label is shown and filled even when below 50,
                    // overriding the earlier threshold.
                    helper.setGone(R.id.tvpuan, true);
                    helper.setText(R.id.tvpuan, "" + item.reader.getPuan());
                }
                break;
            case 3://footer
                // The footer block is shown only for a positive rank, and its text formats that
                // rank into the kisidahayarista string.
                helper.setGone(R.id.llfooter, item.rank > 0);
                helper.setText(R.id.tvfooter, mContext.getString(R.string.kisidahayarista, item.rank));
                break;
        }

    }
}
