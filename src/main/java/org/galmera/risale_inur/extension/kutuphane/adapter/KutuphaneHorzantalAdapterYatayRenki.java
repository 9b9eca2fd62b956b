/*
 * Shows the books of one coloured shelf as a horizontal row, fading items in the first time they
 * appear. Each cover comes from a local file if one exists. Otherwise it is downloaded from the
 * book's URL and then saved, so later binds use the file. A tap on the book and a tap on its menu
 * go straight to the BookActionCallback. The menu call also passes the shelf type given at
 * construction.
 */
package org.galmera.risale_inur.extension.kutuphane.adapter;

import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;

import callbacks.BookActionCallback;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;

import app.core.AppUtils;

public class KutuphaneHorzantalAdapterYatayRenki extends BaseQuickAdapter<BookRecord, BaseViewHolder> {

    /**
     * Receives both tap kinds. It is called without a null check, so it must not be null.
     */
    private BookActionCallback listener;
    /**
     * Passed unchanged with every menu tap, so the callback can tell which shelf it came from.
     */
    private RafRecord.RAF_TURU rafType;

    public KutuphaneHorzantalAdapterYatayRenki(List<BookRecord> data, Context context, RafRecord.RAF_TURU rafType, BookActionCallback listener) {
        super(R.layout.raf_kitap, data);
        // The fade applies only when an item first appears, because of isFirstOnly below.
        // Scrolling back does not replay it.
        this.openLoadAnimation(new AlphaInAnimation());
        this.isFirstOnly(true);
        this.listener = listener;
        this.rafType = rafType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookRecord book) {

        // Once the file exists, the network branch is skipped on later binds.
        if (book.getResimFile().exists()) {
            // No caching, so each bind reads the file as it is now.
            Glide.with(mContext)
                    .load(book.getResimFile())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap2, book.getName()))
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.kitapbtn));

        } else {

            // The soluk_kitap3 placeholder, with the book's name drawn on it, stands in while the
            // download runs or if it fails.
            Glide.with(mContext)
                    .load(book.getResimurl())
                    .placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap3, book.getName()))
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide still show the image, and saving makes
                            // the file branch apply next time.
                            book.resimDosyasiniKaydet(mContext);
                            return false;
                        }
                    })
                    .into((ImageView) helper.getView(R.id.kitapbtn));


        }

        // New listeners are set on every bind, each holding the current book, so a recycled row
        // never reports the previous book.
        helper.setOnClickListener(R.id.llkitap, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBookClicked(book);
            }
        });

        helper.setOnClickListener(R.id.ivmenu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shelf type is fixed for the adapter, so every menu tap in this row carries
                // the same value.
                listener.onBookMenuClicked(book, rafType);
            }
        });
    }



}
