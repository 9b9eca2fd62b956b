/*
 * Typed counterpart of the map-based note adapter: it binds each NotRecord to
 * notlar_node_list_row, with a title built from the written note, fihristmetin and a page number,
 * plus baslik, tarih and a letter tile. The page number is the start of the first range in coklush
 * when that field holds more than one character, and otherwise the record's sh.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.notlar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.NotRecord;

import reader.ReadRange;

public class NotAdaptr extends BaseQuickAdapter<NotRecord, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, NotRecord item) {
        String sh = "";
            // A null or one-character coklush falls back to getSh. Otherwise the serialized ranges
            // are parsed, and only the first range's start is shown.
            if (item.getCoklush()!=null && item.getCoklush().length()>1){
                List<ReadRange> rrlist= ReadRange.deserialize(item.getCoklush());
                sh = item.getFihristmetin() + " - Sh:" + rrlist.get(0).start;
            }else {
                sh = item.getFihristmetin() + " - Sh:" + item.getSh();
            }


        String yazilannot = item.getYazilannot();

        String baslik = item.getBaslik();

        // getYazilannot must not return null. An empty note keeps the plain title, and any other
        // note goes in front, separated by two spaces and a dash.
        if (yazilannot.length() > 0) {
            sh = yazilannot + "  - " + sh;
        }
        helper.setText(R.id.title, sh);
        helper.setText(R.id.artist, baslik);
        helper.setText(R.id.duration, item.getTarih());



        // The tile letter is the first character of fihristmetin, so that text must not be empty,
        // and the same letter always gets the same MATERIAL color.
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
     * Rows use notlar_node_list_row, and the given list becomes the adapter's data.
     */
    public NotAdaptr(List<NotRecord> data) {
        super(R.layout.notlar_node_list_row, data);
    }
}
