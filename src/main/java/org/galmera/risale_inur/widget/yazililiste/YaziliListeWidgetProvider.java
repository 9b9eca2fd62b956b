/*
 * Builds and drives the book-list home-screen widget. onUpdate gives each widget a collection view
 * backed by YaziliListeWidgetService, a click template for its rows and a button that broadcasts
 * actionOpenApp. onReceive either opens the reading screen for a tapped book, opens MainActivity,
 * or, on actionRefresh, rewrites each provider row on a shared worker thread and asks the host to
 * reload. onEnabled and onDisabled register and drop one process-wide observer that reloads the
 * lists when the provider's data changes.
 */
package org.galmera.risale_inur.widget.yazililiste;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;

import java.util.Random;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.widget.resimliliste.ResimliListeWidgetProvider;

import app.core.AppUtils;

public class YaziliListeWidgetProvider extends AppWidgetProvider {

    /**
     * These statics are shared across instances. The first constructor call starts the thread and
     * sets both references.
     */
    private static HandlerThread workerThread;
    /**
     * Runs the delayed scroll reset, the refresh job and the data observer's callbacks off the
     * main thread.
     */
    private static Handler workerHandler;
    public static String actionClick = "org.galmera.risale_inur.kitapyazililiste.CLICK";
    // Broadcast action identifier for refreshing the list.
    public static String actionRefresh = "org.galmera.risale_inur.kitapyazililiste.REFRESH";
    /**
     * Key under which a row's fill-in intent carries the book id string.
     */
    public static String extraDay = "org.galmera.risale_inur.kitapyazililiste..day";
    public static String actionOpenApp = "org.galmera.risale_inur.UYGULAMA";
    /**
     * Static so that onDisabled, running in a later broadcast, can unregister the same observer
     * that onEnabled registered; null while none is registered.
     */
    private static YaziliListeWidgetObserver dataObserver;
    /**
     * Keeps the views built last. They are reused when buildViews is false.
     */
    RemoteViews remoteViews;
    private boolean buildViews = true;
    private int lastId = 0;

    public YaziliListeWidgetProvider() {
        // Only the first instance in a process starts the thread; later instances reuse
        // workerHandler.
        if (workerThread == null) {
            workerThread = new HandlerThread("WeatherWidgetProvider-worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    private RemoteViews createRemoteViews(final Context context, final int appWidgetId, boolean
            buildViews) {
        // Create or update the remote views.
        final RemoteViews views;
        if (buildViews) {
            Intent svcIntent = new Intent(context, YaziliListeWidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Encoding the intent into its data URI makes intents for different widget ids
            // unequal, so the system keeps a separate adapter for each widget instead of reusing
            // one.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views = new RemoteViews(context.getPackageName(), R.layout.widget_kitapyazili_liste_layout);
            views.setRemoteAdapter(appWidgetId, R.id.weather_list, svcIntent);
            remoteViews = views;
            //try partial update after 1 sec
            workerHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              views.setScrollPosition(R.id.weather_list, 0);
                                              AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
                                          }
                                      }

                    , 1000);

            views.setEmptyView(R.id.weather_list, R.id.empty_view);

            // This intent is what we use as the template for the
            // pending intent collection, see code below.
            Intent clickIntent = new Intent(context, YaziliListeWidgetProvider.class);
            clickIntent.setAction(YaziliListeWidgetProvider.actionClick);
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Same technique as the service intent: the per-widget data stops request code 0 from
            // making every widget share one PendingIntent.
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));

            int appWidgetFlags;
            PendingIntent clickPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Apps targeting Android 12 must state mutability, and the template must be
                // mutable so each row's fill-in intent, carrying extraDay, can be merged into it.
                appWidgetFlags = PendingIntent.FLAG_MUTABLE;
                clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
                        appWidgetFlags);
            } else {
                clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            views.setPendingIntentTemplate(R.id.weather_list, clickPendingIntent);
            views.setTextViewText(R.id.city_name, context.getString(R.string.kutuphane));

            PendingIntent pendingIntent = null;

            // The open-app button broadcasts actionOpenApp to ResimliListeWidgetProvider, not to
            // this class. Every widget shares this PendingIntent because its intent has no
            // per-widget data.
            Intent intent = new Intent(context, ResimliListeWidgetProvider.class);
            intent.setAction(YaziliListeWidgetProvider.actionOpenApp);
            int appWidgetFlags2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                appWidgetFlags2 = PendingIntent.FLAG_MUTABLE;
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        appWidgetFlags2);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.ivUygulama, pendingIntent);

        } else {
            // Reuses the views from the last build in this instance; remoteViews is null if none
            // were built.
            views = remoteViews;
        }

        return views;

    }

    @Override
    public void onEnabled(Context context) {
        ContentResolver resolver = context.getContentResolver();

        // Registers one observer per process with notifyForDescendants set to true, so row URIs
        // with an appended id also trigger it; its callbacks run on workerHandler.
        if (dataObserver == null) {
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, YaziliListeWidgetProvider.class);

            dataObserver = new YaziliListeWidgetObserver(awm, cn, workerHandler);
            resolver.registerContentObserver(YaziliListeDataProvider.contentUri, true, dataObserver);
        }
    }

    @Override
    public void onDisabled(Context context) {
        if (dataObserver != null) {
            context.getContentResolver().unregisterContentObserver(dataObserver);
            dataObserver = null;
        }
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equals(actionRefresh)) {
            // Removes queued messages with what code 0 from the worker queue before posting the
            // refresh job.
            workerHandler.removeMessages(0);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    ContentResolver resolver = context.getContentResolver();
                    Random r = new Random();
                    Cursor c = resolver.query(YaziliListeDataProvider.contentUri,
                            null, null,
                            null, null);

                    // The query also makes the provider reload its entries, so count matches the
                    // current book list.
                    int count = c.getCount();
                    c.close();
                    //disable observer so that when I update myself it won't create duplicate update callback
                    try {
                        resolver.unregisterContentObserver(dataObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < count; i++) {
                        // A random value from 0 to 95 is stored under "temperature" for row i; for
                        // i = 2 the URI ends in /2 and the provider edits entries.get(2).
                        int tmp = r.nextInt(96);
                        Uri updURI = ContentUris.withAppendedId(YaziliListeDataProvider.contentUri,
                                i);
                        ContentValues values = new ContentValues();

                        values.put("temperature", tmp);
                        resolver.update(updURI, values, null, null);
                    }
                    try {
                        resolver.registerContentObserver(YaziliListeDataProvider.contentUri, true, dataObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppWidgetManager appWidgetManager =
                            AppWidgetManager.getInstance(context);
                    // With the observer registered again, this one explicit notification covers
                    // all the rows written above.
                    appWidgetManager.notifyAppWidgetViewDataChanged(
                            appWidgetManager.getAppWidgetIds(new ComponentName(context,
                                    YaziliListeWidgetProvider.class)), R.id.weather_list);

                }
            });

            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        } else if (intentAction.equals(actionClick)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // extraDay comes from the row's fill-in intent merged into the click template. It
            // holds the book id string, which is parsed back to an int for the reading screen.
            String clickDay = intent.getStringExtra(extraDay);
            Intent clickIntent = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context, not from an activity.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("booknid", Integer.parseInt(clickDay));
            context.startActivity(clickIntent);
        } else if (intentAction.equals(actionOpenApp)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // ve uygulamayı başlat
            context.startActivity(mainIntent);

        }
        // Passing every intent on lets AppWidgetProvider dispatch the standard widget broadcasts
        // to onUpdate, onEnabled and onDisabled.
        super.onReceive(context, intent);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Each widget id gets its own views, since the service and click intents embed that id.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            // Get the layout for the App Widget and attach the click intents.
            RemoteViews views =
                    createRemoteViews(context, appWidgetIds[i], buildViews);

            appWidgetManager.updateAppWidget(appWidgetIds[i], views);


        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
