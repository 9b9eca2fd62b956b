/*
 * Builds each row of a widget list from a cursor over a content provider, whose rows carry a "day"
 * string and a "temperature" string. A "day" with more than three "@"-separated parts becomes a
 * text entry whose click carries the whole string. Otherwise a "|"-separated book id string fills
 * up to three cover buttons, each loaded with Glide and given a click fill-in intent holding its
 * id. The host calls onDataSetChanged to replace the cursor before it asks for counts and views,
 * and onDestroy to close it.
 */
package org.galmera.risale_inur.widget.resimliliste;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;

import app.analytics.DebugLog;

class ResimliListeViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private int appWidgetId;
    /**
     * Null until the first refresh; replaced by each onDataSetChanged and closed by onDestroy.
     */
    private Cursor cursor;


    public ResimliListeViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public int getCount() {
        // Reports zero rows while no cursor has been loaded yet.
        return cursor != null? cursor.getCount() : 0;

    }

    public long getItemId(int position) {
        return position;
    }

    public RemoteViews getLoadingView() {
        return null;

    }

    public RemoteViews getViewAt(int position) {
        String day =  "";
        String temperature =  "";

        // If the position cannot be reached, both strings stay empty, so neither branch below runs
        // and a row with every part hidden is returned.
        if (cursor.moveToPosition(position)){
            int dayIndex = cursor.getColumnIndex("day");
            int temperatureIndex = cursor.getColumnIndex("temperature");
            day =cursor.getString(dayIndex);
            temperature =cursor.getString(temperatureIndex);
        }

        final RemoteViews remoteView = new RemoteViews(
                this.context.getPackageName(), R.layout.widget_kitapresimliliste_item);
        // Each part starts hidden so that a row shows only what its own data fills in, whatever
        // the layout sets by default.
        remoteView.setViewVisibility(R.id.btnBuyukKtb1, View.GONE);
        remoteView.setViewVisibility(R.id.btnBuyukKtb2, View.GONE);
        remoteView.setViewVisibility(R.id.btnBuyukKtb3, View.GONE);
        remoteView.setViewVisibility(R.id.llwkitaplik, View.GONE);
        remoteView.setViewVisibility(R.id.llwisaretler, View.GONE);

        // For example "a@b@12@Title" splits into four parts, so the row shows "Title sh:12" and
        // its click carries the full unsplit string.
        if (day.split("\\@").length > 3){

            DebugLog.logError("isaretkod",":"+day);
            String[] catsData = day.split("\\@");;

            Intent fillInIntent=new Intent();
            Bundle ext=new Bundle();
            ext.putString(org.galmera.risale_inur.widget.resimliliste.ResimliListeWidgetProvider.isaretExtra, day);
            fillInIntent.putExtras(ext);

            remoteView.setOnClickFillInIntent(R.id.widget_item,
                    fillInIntent);
            remoteView.setTextViewText(R.id.widget_item, catsData[3]+ " sh:"+catsData[2]);
            remoteView.setViewVisibility(R.id.llwisaretler, View.VISIBLE);
        }
        else if (temperature.length()>0){
            // A value such as "|5|7|9" splits into "", "5", "7", "9". The leading separator leaves
            // an empty first part, which is why the loop starts at index 1, and indexes 1 to 3 map
            // onto the three buttons.
            String[] catsData = temperature.split("\\|");
            if (catsData.length>0) {
                remoteView.setViewVisibility(R.id.llwkitaplik, View.VISIBLE);
                for (int i = 1; i < catsData.length; i++) {
                    // Each part must be a decimal integer; anything else makes parseInt throw out
                    // of getViewAt.
                    BookRecord bookR= BookRecord.nidleSatiriVer(Integer.parseInt(catsData[i]));

                    Bitmap bitmapim= null;
                    if (i==1){
                        try {
                            // get() blocks this call until Glide has the bitmap. If loading fails,
                            // the exception is printed and the button gets no bitmap, but its
                            // click intent and visibility below are still set.
                            bitmapim = com.bumptech.glide.Glide.with(this.context)
                                    .asBitmap()
                                    .load(bookR.getResimurl())
                                    .placeholder(R.drawable.soluk_kitap2)
                                    .submit()
                                    .get();
                            remoteView.setImageViewBitmap(R.id.btnBuyukKtb1, bitmapim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent fillInIntent=new Intent();
                        // The click carries only this book's id string, which is merged into the
                        // collection's pending intent template when the button is tapped.
                        Bundle ext=buildExtras(catsData[i]);
                        fillInIntent.putExtras(ext);

                        remoteView.setOnClickFillInIntent(R.id.btnBuyukKtb1,
                                fillInIntent);

                        remoteView.setViewVisibility(R.id.btnBuyukKtb1, View.VISIBLE);
                    }
                    if (i==2){
                        try {
                            bitmapim = com.bumptech.glide.Glide.with(this.context)
                                    .asBitmap()
                                    .load(bookR.getResimurl())
                                    .placeholder(R.drawable.soluk_kitap2)
                                    .submit()
                                    .get();
                            remoteView.setImageViewBitmap(R.id.btnBuyukKtb2, bitmapim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent fillInIntent=new Intent();
                        Bundle ext=buildExtras(catsData[i]);
                        fillInIntent.putExtras(ext);

                        remoteView.setOnClickFillInIntent(R.id.btnBuyukKtb2,
                                fillInIntent);

                        remoteView.setViewVisibility(R.id.btnBuyukKtb2, View.VISIBLE);
                    }
                    if (i==3){
                        try {
                            bitmapim = com.bumptech.glide.Glide.with(this.context)
                                    .asBitmap()
                                    .load(bookR.getResimurl())
                                    .placeholder(R.drawable.soluk_kitap2)
                                    .submit()
                                    .get();
                            remoteView.setImageViewBitmap(R.id.btnBuyukKtb3, bitmapim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent fillInIntent=new Intent();
                        Bundle ext=buildExtras(catsData[i]);
                        fillInIntent.putExtras(ext);

                        remoteView.setOnClickFillInIntent(R.id.btnBuyukKtb3,
                                fillInIntent);

                        remoteView.setViewVisibility(R.id.btnBuyukKtb3, View.VISIBLE);
                    }
                }
            }

        }

        return remoteView;

    }
    /**
     * Stores the id string under the EXTRA_DAY key defined by the resimlisonokunanlar provider,
     * whose click handler reads that key and parses it as a book id.
     */
    private Bundle buildExtras(String day) {
        Bundle extras=new Bundle();
        extras.putString(org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetProvider.EXTRA_DAY, day);
        return(extras);
    }

    public int getViewTypeCount() {
        return(2);
    }

    public boolean hasStableIds() {
        return(true);
    }

    public void onCreate() {
        // no-op
    }

    public void onDestroy() {
        // Closes the last cursor when the host tears the factory down.
        if (cursor != null) {
            cursor.close();
        }
    }

    public void onDataSetChanged() {
        // Refresh the cursor
        if (cursor != null) {
            // The old cursor is closed before it is replaced, so it is not left open.
            cursor.close();
        }
        // Queries the whole provider with no projection, selection or sort, so row order is
        // whatever the provider returns.
        cursor = context.getContentResolver().query(ResimliListeDataProvider.CONTENT_URI,
                null, null, null, null);

    }

}
