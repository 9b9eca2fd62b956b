/*
 * Wires up the views of an inflated CookieBar message: close dismisses the bar, the more icon
 * opens a copy/share menu with a saved checkbox, and the message takes the book's typeface at 0.77
 * of the scaled font size. No dictionary tap or extra-text toggle is set up here.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.galmera.risale_inur.R;

import ui.cookie.CookieBar;

class PopupBinder implements CookieBar.ViewInflatedCallback {
    final OkuAktivite_v2 activity;

    PopupBinder(OkuAktivite_v2 okuAktivite_v2) {
        activity = okuAktivite_v2;
    }

    @Override
    public void onViewInflated(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.ibkapat);
        imageView.setOnClickListener(new PopupBinderCloseListener(this));
        TextView tvMesaj = (TextView) view.findViewById(R.id.tv_message);
        // A scaled size of 20 gives a message size of 15.4.
        tvMesaj.setTextSize(activity.currentBook().textStyle.scaledSize(activity.readerSettings.font.size) * 0.77f);
        tvMesaj.setTypeface(activity.currentBook().textStyle.typeface());
        ImageView ibdahafazla = (ImageView) view.findViewById(R.id.ibdahafazla);
        ibdahafazla.setOnClickListener(new PopupBinderMoreListener(this, tvMesaj));
    }
}
