/*
 * Builds the rows of the recently read widget list from the cursor the data provider returns,
 * where each row's "temperature" string holds up to three book ids joined by "|". Each id gets a
 * cover button with its image loaded through Glide and a click fill-in intent carrying the id
 * under EXTRA_DAY, which the widget provider reads to open that book. onDataSetChanged must run
 * before rows are requested, since it replaces the cursor by querying the provider, which regroups
 * the records on each query.
 */
package org.galmera.risale_inur.widget.resimlisonokunanlar;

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

class SonOkunanlarViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private int appWidgetId;
    /**
     * Null until the first onDataSetChanged; replaced on each refresh and closed by onDestroy.
     */
    private Cursor cursor;


    public SonOkunanlarViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public int getCount() {
        // No rows are reported before a cursor has been loaded.
        return cursor == null ? 0 : cursor.getCount();
    }

    // Gives the position in the list
    public long getItemId(int position) {
        return position;
    }

    // Returning null keeps the default loading view
    public RemoteViews getLoadingView() {
        return null;
    }

    public RemoteViews getViewAt(int position) {
        String temperature ="";

        // If the position cannot be reached, the id string stays empty and the row comes back with
        // all three buttons hidden.
        if (cursor.moveToPosition(position)){
            int dayIndex = cursor.getColumnIndex("day");
            int temperatureIndex = cursor.getColumnIndex("temperature");
            cursor.getString(dayIndex);
            temperature =cursor.getString(temperatureIndex);
        }

        final RemoteViews remoteView = new RemoteViews(
                this.context.getPackageName(), R.layout.widget_kitapresimlisonokunanlar_item);
        // Buttons start hidden so a row with fewer than three ids, such as a last partial row,
        // shows only the ones it has.
        remoteView.setViewVisibility(R.id.btnBuyukKtb1, View.GONE);
        remoteView.setViewVisibility(R.id.btnBuyukKtb2, View.GONE);
        remoteView.setViewVisibility(R.id.btnBuyukKtb3, View.GONE);
        // "|5|7|9" splits into "", "5", "7", "9", so index 0 is the empty part before the first
        // separator and indexes 1 to 3 fill the three buttons. An empty string gives one empty
        // part and no buttons.
        String[] catsData = temperature.split("\\|");
        if (catsData.length>0) {
            remoteView.setViewVisibility(R.id.llwkitaplik, View.VISIBLE);
            for (int i = 1; i < catsData.length; i++) {
                // The id must parse as an integer; otherwise parseInt throws out of getViewAt.
                BookRecord bookR=BookRecord.nidleSatiriVer(Integer.parseInt(catsData[i]));
                Bitmap bitmapim=null;
                if (i==1){
                    try {
                        // get() blocks until Glide delivers the bitmap. If it fails, the exception
                        // is printed, and the button still gets its click intent and is made
                        // visible, without a bitmap.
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
                    // Only this book's id goes into the fill-in intent, which is merged into the
                    // click template the widget provider sets on the list.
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

        return remoteView;

    }
    private Bundle buildExtras(String day) {
        Bundle extras=new Bundle();
        extras.putString(ResimliListeWidgetProvider.EXTRA_DAY, day);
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
        if (cursor != null) {
            cursor.close();
        }
    }

    public void onDataSetChanged() {
        // Refresh the cursor
        if (cursor != null) {
            // The previous cursor is closed before the new query replaces it.
            cursor.close();
        }
        // The provider rebuilds its rows on this query, so the cursor reflects the current
        // recently read list.
        cursor = context.getContentResolver().query(ResimliListeDataProvider.contentUri,
                null, null, null, null);

    }

}
