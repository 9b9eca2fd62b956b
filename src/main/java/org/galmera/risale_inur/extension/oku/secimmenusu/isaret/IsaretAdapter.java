/*
 * Binds each isaretRecord to a row of the notlar_node_list_row layout. The title joins the
 * fihristmetin text and the Sh value, with the written note in front when there is one. The second
 * and third text views show the baslik and tarih values, and the thumbnail is a rounded tile with
 * one letter on it.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.isaret;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.isaretRecord;

public class IsaretAdapter extends BaseQuickAdapter<isaretRecord, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, isaretRecord item) {

        String sh = item.getFihristmetin() + " - Sh:" + item.getSh();
        String yazilannot = item.getYazilannot();
        String baslik = item.getBaslik();

        // An empty note leaves the title as fihristmetin plus Sh. Any other note goes in front,
        // followed by two spaces and a dash.
        if (yazilannot.length() > 0) {
            sh = yazilannot + "  - " + sh;
        }
        helper.setText(R.id.title, sh);
        helper.setText(R.id.artist, baslik);
        helper.setText(R.id.duration, item.getTarih());

        // The tile shows the first character of fihristmetin, so fihristmetin must not be empty.
        // MATERIAL derives the tile color from that letter, so rows starting with the same
        // character share a color.
        String logoText = String.valueOf(item.getFihristmetin().charAt(0));

        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getColor(logoText);
        TextDrawable ic = TextDrawable.builder().beginConfig()
                .withBorder(2)
                .endConfig()
                .buildRoundRect(logoText, color, 5);
        helper.setImageDrawable(R.id.thumbnail, ic);

    }

    /**
     * The list passed in becomes the adapter's data, and each row is inflated from
     * notlar_node_list_row.
     */
    public IsaretAdapter(List<isaretRecord> data) {
        super(R.layout.notlar_node_list_row, data);
    }
}
