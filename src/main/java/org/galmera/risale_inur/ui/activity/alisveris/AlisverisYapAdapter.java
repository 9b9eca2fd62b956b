/*
 * Binds one shop item per grid cell. Each cell shows the item's image through Glide, its price and
 * the league name it needs. It also shows a lock mark when the user's league is below that level,
 * and a selected mark when the activity's basket holds the item.
 */
package org.galmera.risale_inur.ui.activity.alisveris;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.garden.TaskGardenManager;

import shop.ShopItem;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

public class AlisverisYapAdapter extends BaseQuickAdapter<ShopItem, BaseViewHolder> {

    private AlisverisYapActivity activity;

    public AlisverisYapAdapter(AlisverisYapActivity context, ArrayList<ShopItem> data) {
        super(R.layout.item_alisverisyap, data);
        this.activity = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopItem item) {

        Glide.with(mContext)
                .load(item.getImage())
                .into((ImageView) holder.getView(R.id.imageView));

        // setGone shows the view when the condition is true and hides it otherwise. The basket is
        // read at bind time, so the mark changes only when the cell rebinds.
        holder.setGone(R.id.viewAliyorum, activity.selectedItems.indexOf(item) > -1);

        holder.setText(R.id.lblFiyat, item.price + "");

        holder.setGone(R.id.viewKilit, TaskGardenManager.getInstance().getLeagueCount() < item.requiredLevel);

        holder.setText(R.id.lblRutbe, TaskGardenManager.getInstance().getLeagueName(item.requiredLevel) + "");
    }
}
