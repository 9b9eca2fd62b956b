/*
 * Wires up the views of an inflated CookieBar message in the reader activity. parts holds the
 * message text at index 0 and, optionally, extra text at index 1. Close dismisses the bar and
 * tapping the message opens a dictionary lookup. The more icon opens a copy/share menu, and when
 * two parts exist a toggle reveals the extra text. All listeners reach the activity and parts
 * through this binder.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.galmera.risale_inur.R;

import ui.cookie.CookieBar;

class ItemBinder implements CookieBar.ViewInflatedCallback {
    final OkuAktivite_v2 activity;
    /**
     * Raw list whose entries the listeners cast: index 0 to Spanned, index 1 to CharSequence or
     * Spanned.
     */
    final ArrayList parts;

    ItemBinder(OkuAktivite_v2 okuAktivite_v2, ArrayList parts) {
        activity = okuAktivite_v2;
        this.parts = parts;
    }

    @Override
    public void onViewInflated(View view) {
        // The toggle button is shown only when there are exactly two parts; otherwise it keeps its
        // layout visibility.
        if (parts.size() == 2) {
            TextView textView = (TextView) view.findViewById(R.id.btn_action);
            textView.setVisibility(View.VISIBLE);
            TextView tvSatir = (TextView) view.findViewById(R.id.tv);
            textView.setOnClickListener(new ItemBinderToggleListener(this, tvSatir, textView));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.ibkapat);
        imageView.setOnClickListener(new ItemBinderCloseListener(this));
        TextView tvMesaj = (TextView) view.findViewById(R.id.tv_message);
        // The message size follows the book's scaled font size times 0.77, so a scaled size of 20
        // gives 15.4.
        tvMesaj.setTextSize(activity.currentBook().textStyle.scaledSize(activity.readerSettings.font.size) * 0.77f);
        tvMesaj.setTypeface(activity.currentBook().textStyle.typeface());
        tvMesaj.setOnClickListener(new ItemBinderTextClickListener(this));
        ImageView ibdahafazla = (ImageView) view.findViewById(R.id.ibdahafazla);
        ibdahafazla.setOnClickListener(new ItemBinderMoreListener(this, tvMesaj));
    }
}
