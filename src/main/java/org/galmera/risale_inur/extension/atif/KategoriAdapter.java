/*
 * Lists categories from maps holding "name" and "sayac", showing the name with the count in
 * parentheses, and fades rows in when first loaded.
 */
package org.galmera.risale_inur.extension.atif;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import java.util.ArrayList;
import java.util.HashMap;

import org.galmera.risale_inur.R;

public class KategoriAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {


    public KategoriAdapter(ArrayList<HashMap<String,String>> arrayLis) {
        super(R.layout.notlar_node_kitap_row,arrayLis);
        this.openLoadAnimation(new AlphaInAnimation());
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        helper.setText(R.id.tvNotKitapadi, item.get("name"));
        // A "sayac" of "4" shows "(4)"; a missing key shows "(null)".
        helper.setText(R.id.tvNotSayac,"("+item.get("sayac")+")");
    }
}
