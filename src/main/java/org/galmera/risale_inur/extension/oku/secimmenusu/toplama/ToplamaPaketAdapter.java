/*
 * Shows a list of NumberedText items in the toplamalar_node_list_row layout, putting each item's
 * text into the title view and fading rows in as they load.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.toplama;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

import model.NumberedText;

public class ToplamaPaketAdapter extends BaseQuickAdapter<NumberedText, BaseViewHolder> {
    public ToplamaPaketAdapter(ArrayList<NumberedText> arrayList) {
        super(R.layout.toplamalar_node_list_row, arrayList);
        openLoadAnimation(new AlphaInAnimation());
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberedText item) {
        // Only the text is bound; the item's number is not shown.
        helper.setText(R.id.title, item.text);
    }
}
