/*
 * Binds the shelf download list. MySection headers show publisher blocks and section titles, and
 * MySection items show one RafJSON shelf with its image, short description, logo and download
 * button. Headers and items use the two layout ids passed to the constructor. The button look is
 * set from the shelf's IndirmeDurumu and progress on every bind, so a row shows new state only
 * when it is rebound.
 */
package org.galmera.risale_inur.data.jsonModel.raf;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import java.util.List;

import org.galmera.risale_inur.R;

public class RafindirAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public RafindirAdapter(int sectionHeadResId, int layoutResId, List data) {
        super(sectionHeadResId, layoutResId, data);
    }

    /**
     * setGone(id, true) shows a view, and false makes it GONE. With a recommendation shelf, the
     * top heading shows tavsiyeler at position 0 and tumkitaplar at position 1, and is hidden from
     * position 2 on.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        if (item.tavsiyedeCekildi) {
            if(item.pozisyon>0)//ilk nesriyat (pozisyon 0) diğerlerinden farklıdır
            {
                helper.setGone(R.id.altbaslik, true);
                helper.setText(R.id.tvheader, item.header);
                Glide.with(mContext).load(item.getNesriyatResimUrl()).into((ImageView) helper.getView(R.id.ivLogo));
            }
            else helper.setGone(R.id.altbaslik, false);

            switch (item.pozisyon) {
                case 0:
                    helper.setGone(R.id.llustbaslik, true);
                    helper.setText(R.id.tvustbaslik, mContext.getText(R.string.tavsiyeler));
                    break;
                case 1:
                    helper.setGone(R.id.llustbaslik, true);
                    helper.setText(R.id.tvustbaslik, mContext.getText(R.string.tumkitaplar));
                    break;
                default:
                    helper.setGone(R.id.llustbaslik, false);
                    break;
            }
        } else {
            // Without a recommendation shelf, the top heading is hidden at every position, while
            // header text and logo are bound for every header.
            if (item.pozisyon == 0) {
                helper.setGone(R.id.llustbaslik, false);
                helper.setText(R.id.tvustbaslik, mContext.getText(R.string.tumkitaplar));
            } else helper.setGone(R.id.llustbaslik, false);
            helper.setText(R.id.tvheader, item.header);
            Glide.with(mContext).load(item.getNesriyatResimUrl()).into((ImageView) helper.getView(R.id.ivLogo));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        RafJSON rafJSON = item.t;
        helper.setText(R.id.tvbaslik, rafJSON.getBaslik());

        // The description row is shown only for non-empty text. A null description throws on
        // length().
        if (rafJSON.getKisaaciklama().length() > 0) {
            helper.setGone(R.id.tvaltbilgi, true);
            helper.setText(R.id.tvaltbilgi, rafJSON.getKisaaciklama());
        } else helper.setGone(R.id.tvaltbilgi, false);

        // Shows the faded book drawable while the shelf image loads, then crops the image to fill
        // the view.
        Glide.with(mContext).load(rafJSON.getResimurl())
                .placeholder(R.drawable.soluk_kitap)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.ivKitaplar));

        Glide.with(mContext).load(rafJSON.getAnakatlogo()).into((ImageView) helper.getView(R.id.ivLogo));

        // Registers the button so its clicks reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.ibDownload);
        DownloadButtonProgress btn = helper.getView(R.id.ibDownload);

        // Rows are recycled, so each state sets the button explicitly; otherwise a reused row
        // could keep another shelf's finished or progress look.
        switch (item.t.getIndirmeDurumu()) {
            case inmis:
                btn.setFinish();
                break;
            case indiriliyor:
                // setDeterminate is called only when the current state isn't 3, while the progress
                // from RafJSON.progress is applied in either case.
                if (btn.getCurrState() != 3)
                    btn.setDeterminate();
                btn.setCurrentProgress(item.t.progress);
                break;
            case indirilmedi:
                btn.setIdle();
                break;
        }
    }
}
