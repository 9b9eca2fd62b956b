/*
 * Builds note rows from string maps keyed by field name rather than from typed records, filling
 * the title, baslik, tarih and a letter tile. The page part of the title comes from the first
 * range of a serialized coklush value when one is present, and otherwise from the sh key.
 */
package org.galmera.risale_inur.extension.oku.secimmenusu.notlar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import org.galmera.risale_inur.R;

import reader.ReadRange;

import app.analytics.DebugLog;

public class NotAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        String sh = "";
            // A coklush value longer than one character is read as a serialized list of ReadRange.
            // The title then shows only the start of its first range, so that list needs at least
            // one entry.
            if (item.get("coklush")!=null && item.get("coklush").length()>1){
                List<ReadRange> rrlist= ReadRange.deserialize(item.get("coklush"));
                sh = item.get("fihristmetin") + " - Sh:" + rrlist.get(0).start;
            }else {
                sh = item.get("fihristmetin") + " - Sh:" + item.get("sh");
            }


        String yazilannot = item.get("yazilannot");

        String baslik = item.get("baslik");

        // The yazilannot key must be present. An empty string keeps the plain title, and any other
        // text goes in front of it.
        if (yazilannot.length() > 0) {
            sh = yazilannot + "  - " + sh;
        }
        helper.setText(R.id.title, sh);
        helper.setText(R.id.artist, baslik);
        helper.setText(R.id.duration, item.get("tarih"));

        DebugLog.logError("aaaa",sh);

        // The fihristmetin value must be non-empty, because its first character becomes the tile
        // letter, and MATERIAL picks the tile color from that letter.
        String logoText = String.valueOf(item.get("fihristmetin").charAt(0));

        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getColor(logoText);
        TextDrawable ic = TextDrawable.builder().beginConfig()
                .withBorder(2)
                .endConfig()
                .buildRoundRect(logoText, color, 5);
        helper.setImageDrawable(R.id.thumbnail, ic);

    }

    /**
     * Passing 0 to the base constructor gives no row layout id and no data list. The constructor
     * is protected, so only subclasses or classes in this package can create the adapter.
     */
    protected NotAdapter() {
        super(0);
    }
}
