/*
 * Wires up the views of an inflated CookieBar message in the same way as PopupBinder, but with its
 * own listener classes. Close dismisses the bar, and the more icon opens a copy/share menu with
 * the "mealarkasi1" checkbox. The message uses the book's typeface at 0.77 of the scaled font
 * size.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.galmera.risale_inur.R;

import ui.cookie.CookieBar;

class PopupCheckBinder implements CookieBar.ViewInflatedCallback {
    final OkuAktivite_v2 activity;

    PopupCheckBinder(OkuAktivite_v2 okuAktivite_v2) {
        activity = okuAktivite_v2;
    }

    @Override
    public void onViewInflated(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.ibkapat);
        imageView.setOnClickListener(new PopupCheckBinderCloseListener(this));
        TextView tvMesaj = (TextView) view.findViewById(R.id.tv_message);
        // A scaled size of 20 gives a message size of 15.4.
        tvMesaj.setTextSize(activity.currentBook().textStyle.scaledSize(activity.readerSettings.font.size) * 0.77f);
        tvMesaj.setTypeface(activity.currentBook().textStyle.typeface());
        ImageView ibdahafazla = (ImageView) view.findViewById(R.id.ibdahafazla);
        ibdahafazla.setOnClickListener(new PopupCheckBinderMoreListener(this, tvMesaj));
    }
}
