/*
 * Shows a list of books as rows, each with a name and a cover, and hands cover and menu clicks to
 * the adapter's child-click listener. A cover that exists as a local file is loaded from that
 * file. Otherwise it is fetched from the book's URL and written to the local file once it loads,
 * so later binds take the local branch.
 */
package org.galmera.risale_inur.extension.kutuphane.adapter;

import com.bumptech.glide.request.RequestListener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;

import app.core.AppUtils;

public class KitaprafiListeleAdapter extends BaseQuickAdapter<BookRecord, BaseViewHolder> {


    @Override
    protected void convert(final BaseViewHolder helper, final BookRecord book) {
        helper.setText(R.id.tvkitap, book.getName());
        // The local file decides the source. Once resimDosyasiniKaydet has written it, this row
        // stops using the network.
        if (book.getResimFile().exists()) {
            // Memory and disk caching are both off, so each bind decodes the current file. A
            // rewritten file then shows its new image at once.
            Glide.with(mContext)
                    .load(book.getResimFile())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap2, book.getName()))
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.ivkitap));

        } else {

            // The placeholder draws the book's name on a faded cover bitmap, so the row has a
            // label until the download finishes.
            Glide.with(mContext)
                    .load(book.getResimurl())
                    .placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap, book.getName()))
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its own failure handling. No
                            // file is saved on failure, so the next bind tries the URL again.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Saves the cover locally after a successful load. Returning false
                            // still lets Glide put the drawable into the view.
                            book.resimDosyasiniKaydet(mContext);
                            return false;
                        }
                    })
                    .into((ImageView) helper.getView(R.id.ivkitap));


        }
        // In this adapter library, true means VISIBLE, so the menu icon is always shown.
        helper.setGone(R.id.ivmenu, true);
        // These ids only report clicks through the adapter's OnItemChildClickListener, which the
        // owner must set.
        helper.addOnClickListener(R.id.ivkitap);
        helper.addOnClickListener(R.id.ivmenu);


    }



    public KitaprafiListeleAdapter(List<BookRecord> data) {
        super(R.layout.item_indiryonet_kitap, data);
    }
}
