/*
 * Feeds the list widget's rows from YaziliListeDataProvider. onDataSetChanged swaps in a fresh
 * cursor, getCount and getViewAt read from it, and onDestroy closes it. Each row shows the
 * "temperature" column as its text. It also attaches a fill-in intent holding the "day" column,
 * which the host merges into the click template set by YaziliListeWidgetProvider.
 */
package org.galmera.risale_inur.widget.yazililiste;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.R;

import app.analytics.DebugLog;

class YaziliListeRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private Cursor cursor;
    private int appWidgetId;

    public YaziliListeRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        // No need
    }

    @Override
    public void onDataSetChanged() {
        // Closes the previous cursor before replacing it. Because the provider reloads its entries
        // on every query, this picks up the current book list.
        if (cursor != null) {
            cursor.close();
        }
        cursor = context.getContentResolver().query(YaziliListeDataProvider.contentUri, null, null,
                null, null);
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        String day;
        String temperature;
        // A position outside the cursor falls back to "Unknown Day" and empty text instead of
        // failing.
        if (cursor.moveToPosition(position)) {
            int iDay = cursor.getColumnIndex("day");
            int iTemperature = cursor.getColumnIndex("temperature");

            day = cursor.getString(iDay);
            temperature = cursor.getString(iTemperature);

        } else {
            day = "Unknown Day";
            temperature = "";
        }
        DebugLog.logError("yazili", ":" + temperature);
        RemoteViews widgetView = new RemoteViews(context.getPackageName(),
                R.layout.widget_kitapyazililiste_item);
        widgetView.setTextViewText(R.id.widget_item, temperature);
        // Set the fill-in intent carrying the clicked book's id.
        final Intent fillInIntent = new Intent();
        final Bundle extras = new Bundle();
        // The "day" value is the book id; YaziliListeWidgetProvider reads it back under extraDay
        // when it handles actionClick.
        extras.putString(YaziliListeWidgetProvider.extraDay, day);
        fillInIntent.putExtras(extras);
        widgetView.setOnClickFillInIntent(R.id.widget_item, fillInIntent);

        return widgetView;
    }

    @Override
    public int getViewTypeCount() {
        return (2);
    }

    @Override
    public boolean hasStableIds() {
        return (true);
    }

    @Override
    public int getCount() {
        int count = 0;
        // Before the first onDataSetChanged the cursor is null; the exception is swallowed and the
        // list reports zero rows.
        try {
            count = cursor.getCount();
        } catch (Exception ignored) {
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

}
