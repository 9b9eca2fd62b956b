package org.galmera.risale_inur.extension.rafyoneticisi;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.RafRecord;

/**
 * The downloaded shelves in the reorder tab: a drag handle (iv), the shelf's title, its
 * enabled switch (switch1, checked while the shelf is active) and a delete button (ibRafisil).
 * The three child views report to the fragment's item-child click listener.
 */
public class ItemDragAdapter extends BaseItemDraggableAdapter<RafRecord, BaseViewHolder> {

    public ItemDragAdapter(List<RafRecord> data) {
        super(R.layout.item_raf_sirala, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RafRecord item) {
        helper.setText(R.id.tvRafbaslik, item.getBaslik());
        helper.setChecked(R.id.switch1, item.getAktifmi());
        helper.addOnClickListener(R.id.iv, R.id.ibRafisil, R.id.switch1);
    }
}
