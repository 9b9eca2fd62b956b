/*
 * Places the clickable markers of a game map on this RelativeLayout. addMapItems adds one view per
 * diamond record, an optional clock marker and an optional flag marker, and positions each one by
 * margins taken from point positions. Taps are not handled here: they are posted to the default
 * EventBus as ActionEvent objects tagged with a string, so the subscriber decides what happens.
 * Nothing removes earlier children, so calling addMapItems again stacks a second set of markers.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.game.ActionEvent;
import gamemap.MapGameData;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.greenrobot.eventbus.EventBus;

public class ViewButonKatmani extends RelativeLayout {

    public ViewButonKatmani(Context context, AttributeSet w) {
        super(context, w);

        init(context);
    }

    private void init(Context context) {

    }

    public void addMapItems(MapGameData mapData, Point2 bayrak) {
        // The three bitmaps are decoded only to read their sizes for placing the markers; they are
        // never drawn.
        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        dimensions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap mBitmapBayrak = BitmapFactory.decodeResource(this.getResources(), R.drawable.oyun_bayrak_cerceveli, dimensions);
        Bitmap mBitmapZaman = BitmapFactory.decodeResource(this.getResources(), R.drawable.oyun_saat, dimensions);
        Bitmap mBitmapBayrakMarker = BitmapFactory.decodeResource(this.getResources(), R.drawable.oyun_bayrak, dimensions);

        for (int i = 0; i < mapData.getElmaslar().size(); i++) {
            final OyunElmasRecord elmas = (OyunElmasRecord) mapData.getElmaslar().get(i);

            // Inflated without a parent, so the layout root's own params are dropped and the
            // params built below decide placement.
            View elmasView = LayoutInflater.from(this.getContext()).inflate(R.layout.oyun_elmas, null);
            OutlineTextView tv = elmasView.findViewById(R.id.tvelmas);
            ImageView iv = elmasView.findViewById(R.id.imageView);

            tv.setText("" + elmas.getDk());
            // A durum outside these three cases keeps whatever image the oyun_elmas layout sets.
            switch (elmas.getDurum()) {
                case ALINMIS:
                    iv.setImageResource(R.drawable.oyun_bayrak_cerceveli);
                    break;
                case ALINABILIR:
                    iv.setImageResource(R.drawable.oyun_bayrak_yesil);
                    break;
                case KACIRILMIS:
                    iv.setImageResource(R.drawable.oyun_bayrak_gri);
                    break;
            }

            // the last diamond only shows its minutes, without the flag image
            if (i == mapData.getElmaslar().size() - 1) {
                DebugLog.logDebug("gizle", "elmaz");
                // Replaces the plain number set above with the formatted sayivedk string. The
                // image is INVISIBLE rather than GONE, so it still takes up its space in the item.
                tv.setText(getContext().getString(R.string.sayivedk, elmas.getDk()));
                iv.setVisibility(INVISIBLE);
            }

            RelativeLayout.LayoutParams paramsIV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Centers the item on the diamond position using the flag bitmap's size. For example,
            // x=300 with an 80 px wide bitmap gives leftMargin 300 - 40 = 260. The half size uses
            // integer division, so odd widths round down.
            paramsIV.leftMargin = (int) (elmas.getKonum().getX() - mBitmapBayrak.getWidth() / 2);
            paramsIV.topMargin = (int) (elmas.getKonum().getY() - mBitmapBayrak.getHeight() / 2);
            // The lambda captures this iteration's record, so the event carries the diamond that
            // was tapped.
            iv.setOnClickListener((v) -> EventBus.getDefault().post(new ActionEvent("elmasatiklandi", elmas)));
            this.addView(elmasView, paramsIV);
        }

        DebugLog.logDebug("veriler.getZamanKonumu()", "" + mapData.getZamanKonumu());
        if (mapData.getSaatSayisi() > 0) {

            // The clock marker sits on the diamond at index getZamanKonumu. That index must be
            // valid for getElmaslar, or get throws IndexOutOfBoundsException.
            final OyunElmasRecord elmas = (OyunElmasRecord) mapData.getElmaslar().get(mapData.getZamanKonumu());
            View zamanView = LayoutInflater.from(this.getContext()).inflate(R.layout.oyun_zaman, null);
            TextView zamantv = zamanView.findViewById(R.id.tv);
            zamantv.setText(getContext().getString(R.string.sayivesaat, mapData.getSaatSayisi()));

            RelativeLayout.LayoutParams paramsZamanIV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            paramsZamanIV.leftMargin = (int) (elmas.getKonum().getX() - mBitmapZaman.getWidth() / 2);
            paramsZamanIV.topMargin = (int) (elmas.getKonum().getY() - mBitmapZaman.getHeight() / 2);
            // getSaatSayisi is read when the tap happens, not when the marker was added.
            zamanView.setOnClickListener((v) -> EventBus.getDefault().post(new ActionEvent("zamanatiklandi", mapData.getSaatSayisi())));
            this.addView(zamanView, paramsZamanIV);
        }

        // With a null bayrak, no flag marker is added.
        if (bayrak != null) {
            View bayrakMarkerView = LayoutInflater.from(this.getContext()).inflate(R.layout.oyun_bayrak, null);

            RelativeLayout.LayoutParams paramsBayrakMarkerIV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Shifts the marker 27 dp left of the point. Its top is one bitmap height above the
            // point and then 10 dp lower, so a box of the bitmap's height ends 10 dp below the
            // point.
            paramsBayrakMarkerIV.leftMargin = (int) (bayrak.getX() - AppUtils.getInstance().dpToPx(27.0F));
            paramsBayrakMarkerIV.topMargin = (int) (bayrak.getY() - mBitmapBayrakMarker.getHeight() + AppUtils.getInstance().dpToPx(10.0F));

            bayrakMarkerView.setOnClickListener((v) -> EventBus.getDefault().post(new ActionEvent("bayragatiklandi", 1)));
            this.addView(bayrakMarkerView, paramsBayrakMarkerIV);
        }
    }
}
