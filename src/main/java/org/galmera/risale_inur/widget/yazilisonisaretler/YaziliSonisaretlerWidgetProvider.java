/*
 * Drives a list widget. onUpdate builds each instance's RemoteViews and binds the list to the
 * widget service, while onReceive handles refresh, open-app and row-click broadcasts. A static
 * worker thread and handler, created by the first instance, run the content observer callbacks and
 * the posted or delayed widget updates. A row click carries the packed "@nid@sh@fihristmetin"
 * text. The provider looks that nid up in node_isaret, then opens the book reader at that sh when
 * file1 maps to a BookRecord, or the shelf manager otherwise. The observer is registered in
 * onEnabled and dropped in onDisabled.
 */
package org.galmera.risale_inur.widget.yazilisonisaretler;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;

import app.core.AppUtils;
import app.database.DatabaseHelper;

public class YaziliSonisaretlerWidgetProvider extends AppWidgetProvider {

    /**
     * dayExtra is also read by the list factory; the click and app actions come back to this class
     * as broadcasts.
     */
    public static String clickAction = "org.galmera.risale_inur.yazilisonisaretler.CLICK";
    public static String refreshAction = "org.galmera.risale_inur.yazilisonisaretler.REFRESH";
    public static String dayExtra = "org.galmera.risale_inur.yazilisonisaretler.day";
    public static String appAction = "org.galmera.risale_inur.yazilisonisaretler.UYGULAMA";
    /**
     * Static, so the one observer and worker thread are shared by all provider instances and
     * outlive any single one.
     */
    private static WidgetDataObserver dataObserver;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    /**
     * showList is never changed in this class, so buildViews always builds the list layout.
     */
    private boolean showList = true;
    private int retryCount = 0;

    public YaziliSonisaretlerWidgetProvider() {
        // The first provider instance starts the worker thread and handler, which all instances
        // then share.
        if (workerThread == null) {
            workerThread = new HandlerThread("WeatherWidgetProvider-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }

    }

    /**
     * Returns null when useCollectionView is false. Otherwise it builds the list layout with its
     * adapter, a scroll reset and two click targets, and pushes a partial update before the caller
     * applies the full one.
     */
    private RemoteViews buildViews(final Context context, final int appWidgetId, boolean useCollectionView) {
        RemoteViews rv = null;
        if (useCollectionView) {
            Intent svcIntent = new Intent(context, YaziliSonisaretlerWidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Putting the intent's own URI into its data makes intents for different widget ids
            // unequal, because Intent equality ignores extras; without it, the system could treat
            // all widgets' adapter intents as one.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_kitapyazili_liste_layout);

            rv.setRemoteAdapter(appWidgetId, R.id.weather_list, svcIntent);

            final RemoteViews finalRv = rv;
            // The scroll reset to the top is sent again one second later from the worker thread,
            // in addition to the immediate one below.
            workerHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finalRv.setScrollPosition(R.id.weather_list, 0);
                    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                    widgetManager.partiallyUpdateAppWidget(appWidgetId, finalRv);
                }

            }, 1000);


            rv.setScrollPosition(R.id.weather_list, 0);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            widgetManager.partiallyUpdateAppWidget(appWidgetId, rv);


            Intent clickIntent = new Intent(context, YaziliSonisaretlerWidgetProvider.class);
            clickIntent.setAction(YaziliSonisaretlerWidgetProvider.clickAction);
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent clickPI;
            // On Android 12 and later the template must be mutable so each row's fill-in intent
            // can add dayExtra; older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                clickPI = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                clickPI = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            rv.setPendingIntentTemplate(R.id.weather_list, clickPI);

            rv.setTextViewText(R.id.city_name, context.getString(R.string.sonisaretlerw));

            Intent appIntent = new Intent(context,YaziliSonisaretlerWidgetProvider.class);
            appIntent.setAction(appAction);
            PendingIntent appPendingIntent = null;
            // Both PendingIntents use request code 0 but stay distinct, because their intents
            // differ in action and data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                appPendingIntent = PendingIntent.getBroadcast(context,0,appIntent,PendingIntent.FLAG_MUTABLE);
            } else {
                appPendingIntent = PendingIntent.getBroadcast(context,0,appIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            }
            rv.setOnClickPendingIntent(R.id.ivUygulama,appPendingIntent);


        }



        return rv;
    }

    /**
     * Maps % back to a single quote and & to a double quote; for example, "it%s" becomes "it's".
     */
    private String decodeText(String s) {
        s = s.replace("%", "'");
        s = s.replace("&", "\"");

        return s;
    }


    private void closeDatabase() throws Exception {
        if (database != null) {
            database.close();
            dbHelper.close();
            dbHelper.release();
        }
    }

    /**
     * Creates a new helper on each call, so closeDatabase must follow to release it.
     */
    private void openDatabase(Context context) throws Exception {
        dbHelper = new DatabaseHelper(context, "db.db");
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Runs when the first instance is added, and the static null check keeps registration to one
     * observer. Descendant matching lets the data provider's notifyChange on contentUri plus an
     * index path reach it, and onChange runs on the worker thread.
     */
    @Override
    public void onEnabled(Context context) {

        final ContentResolver r = context.getContentResolver();
        if (dataObserver == null) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, YaziliSonisaretlerWidgetProvider.class);
            dataObserver = new WidgetDataObserver(mgr, cn, workerHandler);
            r.registerContentObserver(YaziliSonisaretlerDataProvider.contentUri, true, dataObserver);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed; clearing the field lets a later onEnabled
        // register again.
        if (dataObserver != null) {
            context.getContentResolver().unregisterContentObserver(dataObserver);
            dataObserver = null;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        int widgetId = 0;
        String action = intent.getAction();
        // ACTION_APPWIDGET_UPDATE also goes on to super.onReceive below, which calls onUpdate, so
        // an update both refreshes the list data and rebuilds the views.
        if (action.equals(refreshAction) || action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

            // Drops pending messages with what 0 from the worker queue before posting the refresh.
            workerHandler.removeMessages(0);
            workerHandler.post(new Runnable() {

                @Override
                public void run() {
                    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    ComponentName cn = new ComponentName(context, YaziliSonisaretlerWidgetProvider.class);
                    // Notifies every instance, not only widgetId; their factories then run
                    // onDataSetChanged and query again.
                    mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.weather_list);
                }

            });


            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        } else if (action.equals(appAction)) {

            Intent intentui = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a broadcast receiver's context is not an activity.
            intentui.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentui);

        } else if (action.equals(clickAction)) {

            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            String day = intent.getStringExtra(dayExtra);


            // For "@42@7@Title", bilgi[1] is the nid "42" used in the query and bilgi[2] is the sh
            // "7" passed to the reader.
            String[] bilgi = day.split("\\@");

            String xmladi = "";
            String file1 = "";
            String baslik = "";

            try {
                openDatabase(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String sqlsorgu = "SELECT * FROM node_isaret WHERE nid = ?";
            Cursor c = database.rawQuery(sqlsorgu, new String[]{bilgi[1]});
            // If several rows share the nid, the last row's values win; if none match, xmladi,
            // file1 and baslik keep their empty defaults.
            if (c.moveToFirst()) {
                do {
                    xmladi = c.getString(c.getColumnIndex("xmladi"));
                    file1 = c.getString(c.getColumnIndex("file1"));
                    baslik = decodeText(c.getString(c.getColumnIndex("baslik")));
                } while (c.moveToNext());
            }
            c.close();


            try {
                closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null record sends the user to the shelf manager instead of the reader.
            BookRecord br = BookRecord.file1leSatiriVer(file1);

            if (br != null) {
                Intent b = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                b.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Integer.parseInt throws NumberFormatException if the sh part is not a whole
                // number.
                b.putExtra("extra_fihristziplash", Integer.parseInt(bilgi[2]));
                b.putExtra("extra_fihristziplametin", baslik);
                b.putExtra("booknid", br.getNid());
                context.startActivity(b);
            } else {
                Intent b = new Intent(context, RafYoneticisiActivity.class);
                b.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(b);
            }


        }

        // Always passes the intent on, so the base class dispatches update, enabled, disabled and
        // deleted events to the overrides.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        // Each id gets the layout from buildViews, and updateAppWidget replaces the whole view
        // after the partial update that buildViews already sent.
        for (int i = 0; i < appWidgetIds.length; i++) {

            RemoteViews rv = buildViews(context, appWidgetIds[i], showList);

            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

}
