/*
 * Shows reference rows, each a map of string fields. A row has a title joining two book names with
 * their page values, a note, a date, and two small rounded badges holding each book's first
 * letter. Badge colour comes from the Material colour generator keyed by that letter, so books
 * sharing an initial share a colour. Rows fade in when first loaded.
 */
package org.galmera.risale_inur.extension.atif;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import java.util.ArrayList;
import java.util.HashMap;

import org.galmera.risale_inur.R;

import app.core.AppUtils;

public class AtifAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {


    public AtifAdapter(ArrayList<HashMap<String,String>> arrayLis) {
        super(R.layout.atiflar_node_list_row,arrayLis);
        this.openLoadAnimation(new AlphaInAnimation());

    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        // Names "A" with sh "12" and "B" with sh "30" give "A.12 - B.30"; a missing key is printed
        // as "null".
        helper.setText(R.id.title, item.get("kitap1_ismi")+"."+item.get("kitap1_sh")+" - "
                +item.get("kitap2_ismi")+"."+item.get("kitap2_sh"));
        helper.setText(R.id.artist,item.get("atif_notu"));
        helper.setText(R.id.duration,item.get("tarih"));

        // Throws if either name is missing or empty, since substring(0, 1) needs at least one
        // character.
        String kitap1_ismi = item.get("kitap1_ismi").substring(0, 1);
        String kitap2_ismi = item.get("kitap2_ismi").substring(0, 1);

        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getColor(kitap1_ismi);
        int color2 = generator.getColor(kitap2_ismi);

        // Badge width is 15 dp converted to pixels; border width 2 and corner radius 5 are passed
        // as given.
        TextDrawable drawable1 = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .width(AppUtils.getInstance().dpToPx(15.0F))
                .endConfig()
                .buildRoundRect(kitap1_ismi, color, 5);

        TextDrawable drawable2 = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .width(AppUtils.getInstance().dpToPx(15.0F))
                .endConfig()
                .buildRoundRect(kitap2_ismi, color2, 5);

        helper.setImageDrawable(R.id.thumbnail,drawable1);
        helper.setImageDrawable(R.id.thumbnail2,drawable2);
    }

}
