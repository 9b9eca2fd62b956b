/*
 * Lists NotKategorisiRecord entries in the notlar_node_kitap_row layout, showing each category's
 * isim and fading rows in with an alpha animation as they load.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.notlar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.kategori.NotKategorisiRecord;

public class NotKategorilerAdapter extends BaseQuickAdapter<NotKategorisiRecord, BaseViewHolder> {
    public NotKategorilerAdapter(List<NotKategorisiRecord> listKategori) {
        super(R.layout.notlar_node_kitap_row, listKategori);
        openLoadAnimation(new AlphaInAnimation());
    }

    @Override
    protected void convert(BaseViewHolder helper, NotKategorisiRecord item) {
        helper.setText(R.id.tvNotKitapadi, item.getIsim());
        // The counter view is set to empty text on every bind, so a recycled row shows no leftover
        // count.
        helper.setText(R.id.tvNotSayac, "");

    }
}
