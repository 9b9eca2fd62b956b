/*
 * Shows the books of one plain shelf as a horizontal row, fading items in the first time they
 * appear. It uses the raf_kitap_sade item layout. A cover comes from a local file when one exists.
 * Otherwise it is downloaded from the book's URL and saved after a successful load, so later binds
 * read the file. Taps on a book and on its menu go directly to the final BookActionCallback, along
 * with the fixed shelf type.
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

public class KutuphaneHorzantalAdapterYataySade extends BaseQuickAdapter<BookRecord, BaseViewHolder> {

    /**
     * Final and called without a null check, so a null callback would fail on the first tap.
     */
    private final BookActionCallback listener;
    /**
     * Sent with every menu tap so the receiver knows which shelf type the book was shown in.
     */
    private final RafRecord.RAF_TURU rafType;

    public KutuphaneHorzantalAdapterYataySade(List<BookRecord> data, Context context, RafRecord.RAF_TURU rafType,
                                              BookActionCallback listener) {
        super(R.layout.raf_kitap_sade, data);
        this.openLoadAnimation(new AlphaInAnimation());
        // With isFirstOnly set, each position animates only once, not every time it scrolls back
        // into view.
        this.isFirstOnly(true);
        this.listener = listener;
        this.rafType = rafType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookRecord book) {

        // The presence of the local file picks the branch. After the first successful download,
        // this branch is used.
        if (book.getResimFile().exists()) {
            // Memory and disk caches are off, so a cover file that has been replaced shows its
            // current content.
            Glide.with(mContext)
                    .load(book.getResimFile())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap2, book.getName()))
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.kitapbtn));

        } else {

            // Until the download completes or if it fails, the placeholder shows the book's name
            // drawn on a faded cover.
            Glide.with(mContext)
                    .load(book.getResimurl())
                    .placeholder(AppUtils.getInstance().drawTextOnBitmap(R.drawable.soluk_kitap3, book.getName()))
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // false leaves failure handling to Glide. Nothing is saved, so the URL
                            // is tried again on the next bind.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Writes the downloaded cover to the book's local file. Returning
                            // false still lets Glide show the drawable.
                            book.resimDosyasiniKaydet(mContext);
                            return false;
                        }
                    })
                    .into((ImageView) helper.getView(R.id.kitapbtn));


        }

        // The listener is replaced on every bind and captures the current book, so recycled views
        // report the right one.
        helper.setOnClickListener(R.id.llkitap, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBookClicked(book);
            }
        });

        helper.setOnClickListener(R.id.ivmenu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shelf type comes from the constructor and is the same for every item in this
                // adapter.
                listener.onBookMenuClicked(book, rafType);
            }
        });
    }



}
