/*
 * Lists BookRecord entries in the notlar_node_kitap_row layout, showing each book's name and
 * fading rows in with an alpha animation as they load.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.isaret;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;

public class IsaretKitaplarAdapter extends BaseQuickAdapter<BookRecord, BaseViewHolder> {
    public IsaretKitaplarAdapter(List<BookRecord> listKitap) {
        super(R.layout.notlar_node_kitap_row, listKitap);
        openLoadAnimation(new AlphaInAnimation());
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRecord item) {
        helper.setText(R.id.tvNotKitapadi, item.getName());
        // The counter view is set to empty text on every bind, so a recycled row keeps no count.
        helper.setText(R.id.tvNotSayac, "");

    }
}
