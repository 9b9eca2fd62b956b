/*
 * Fills each item_indirilecek_kitap row with a preview book's name and its cover image, which
 * Glide loads.
 */
package org.galmera.risale_inur.extension.rafyoneticisi;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.ModelKtbOnizle;

/**
 * The books of a shelf in the download preview sheet: cover and name of each.
 */
public class IndirilecekKitaplarAdapter extends BaseQuickAdapter<ModelKtbOnizle, BaseViewHolder> {

    public IndirilecekKitaplarAdapter(List<ModelKtbOnizle> data) {
        super(R.layout.item_indirilecek_kitap, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelKtbOnizle item) {
        helper.setText(R.id.tvkitap, item.isim);
        // Glide loads resimurl in the background into ivkitap and shows soluk_kitap2 until the
        // image arrives; mContext is the adapter's context, supplied by BaseQuickAdapter.
        Glide.with(mContext)
                .load(item.resimurl)
                .placeholder(R.drawable.soluk_kitap2)
                .into((ImageView) helper.getView(R.id.ivkitap));
    }
}
