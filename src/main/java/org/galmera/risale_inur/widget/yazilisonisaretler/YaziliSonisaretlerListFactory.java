/*
 * Supplies the rows of one widget's list. onDataSetChanged queries the data provider for a fresh
 * cursor, and getCount and getViewAt read from it. Each row shows the fihristmetin and sh parts of
 * the packed day text and carries that text in a fill-in intent, so a tap reaches the widget
 * provider's click handling. Rows whose text does not split into at least four parts stay hidden.
 */
package org.galmera.risale_inur.widget.yazilisonisaretler;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.R;

class YaziliSonisaretlerListFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private Cursor cursor;
    private int appWidgetId;

    public YaziliSonisaretlerListFactory(Context context, Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public RemoteViews getViewAt(int position) {

        int temperatureCol, dayCol;
        String temperature, day;

        // A position the cursor cannot reach falls back to empty strings, which keep the row
        // hidden below.
        if (cursor.moveToPosition(position)) {
            dayCol = cursor.getColumnIndex("day");
            temperatureCol = cursor.getColumnIndex("temperature");

            day = cursor.getString(dayCol);
            temperature = cursor.getString(temperatureCol);
        } else {
            temperature = "";
            day = "";
        }
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_kitapyazililiste_item);
        // Hidden by default; the row becomes visible only once its text parses.
        row.setViewVisibility(R.id.widget_item, View.GONE);

        // entry text has the form "@nid@sh@fihristmetin"
        String[] bilgi = day.split("\\@");


        // Splitting "@42@7@Title" gives ["", "42", "7", "Title"], length 4. An empty day gives
        // [""], length 1, so the row stays hidden.
        if (bilgi.length > 3) {
            // On click intent
            Intent clickIntent = new Intent();
            Bundle extras = new Bundle();
            // This fill-in merges with the list's PendingIntent template built by the widget
            // provider, which reads dayExtra when the row is tapped.
            extras.putString(YaziliSonisaretlerWidgetProvider.dayExtra, day);
            clickIntent.putExtras(extras);
            row.setOnClickFillInIntent(R.id.widget_item, clickIntent);
            String baslik = "";
            // For the example above the label is "Title sh:7".
            baslik = bilgi[3] + " sh:" + bilgi[2];
            row.setTextViewText(R.id.widget_item, baslik);

            row.setViewVisibility(R.id.widget_item, View.VISIBLE);
        }

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the framework show its default loading view.
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // The previous cursor is closed before it is replaced, so each refresh holds only one open
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
        cursor = context.getContentResolver().query(YaziliSonisaretlerDataProvider.contentUri,
                null,
                null,
                null,
                null);

    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }

    }

    @Override
    public int getCount() {
        // Relies on onDataSetChanged having already assigned cursor.
        return cursor.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id.
        return position;
    }

}
