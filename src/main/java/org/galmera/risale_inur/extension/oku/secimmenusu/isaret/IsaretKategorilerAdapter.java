/*
 * Lists IsaretKategorisiRecord entries in the notlar_node_kitap_row layout, writing each record's
 * isim into the name view and fading rows in with an alpha animation as they load.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.isaret;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.kategori.IsaretKategorisiRecord;

public class IsaretKategorilerAdapter extends BaseQuickAdapter<IsaretKategorisiRecord, BaseViewHolder> {
    public IsaretKategorilerAdapter(List<IsaretKategorisiRecord> listKategori) {
        super(R.layout.notlar_node_kitap_row, listKategori);
        openLoadAnimation(new AlphaInAnimation());
    }

    @Override
    protected void convert(BaseViewHolder helper, IsaretKategorisiRecord item) {
        helper.setText(R.id.tvNotKitapadi, item.getIsim());
        // The counter view is set to empty text on every bind, so a recycled row keeps no count
        // from an earlier item.
        helper.setText(R.id.tvNotSayac, "");

    }
}
