/*
 * Drives the recently read widget. onUpdate binds each widget's list to the RemoteViews service
 * and sets its click templates. onReceive turns list clicks into opening the reading activity for
 * the clicked book id, and header clicks into opening the main screen. A refresh or update
 * broadcast, or a change to the data provider's URI seen by the observer registered in onEnabled,
 * makes every widget of this provider reload its list. These reloads run on one static worker
 * thread that the first instance starts.
 */
package org.galmera.risale_inur.widget.resimlisonokunanlar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;

import app.analytics.DebugLog;

import app.core.AppUtils;

public class ResimliListeWidgetProvider extends AppWidgetProvider {
    static public String ACTION_REFRESH="org.galmera.risale_inur.resimlisonokunanlar.REFRESH";
    static public String ACTION_CLICK="org.galmera.risale_inur.CLICK";
    static public String ACTION_OPEN_APP="org.galmera.risale_inur.UYGULAMA";
    static public String EXTRA_DAY="org.galmera.risale_inur.day";
    /**
     * Process-wide: registered once in onEnabled and dropped in onDisabled.
     */
    private static WidgetDataObserver widgetDataObserver=null;
    private static Handler handler = null;
    private static HandlerThread sWorkerThread = null;
    RemoteViews updateViews;

    /**
     * Android creates a provider instance for each broadcast it delivers, so the worker thread and
     * the shared handler are created only by the first instance in the process.
     */
    public ResimliListeWidgetProvider() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("ResimliListeDataProvider-worker");
            sWorkerThread.start();
            handler = new Handler(sWorkerThread.getLooper());
        }
    }

    private RemoteViews buildWidgetViews(Context context, int appWidgetId){
        Intent svcIntent=new Intent(context, ResimliListeWidgetService.class);

        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Putting the intent's own URI form into its data makes each widget id's intent distinct,
        // since extras are ignored when intents are compared; otherwise widgets could share one
        // list adapter.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

        updateViews=new RemoteViews(context.getPackageName(),
                R.layout.widget_kitapresimli_sonokunanlar_layout);
        updateViews.setRemoteAdapter(appWidgetId, R.id.weather_list,
                svcIntent);
        final RemoteViews finalUpdateViews = updateViews;
        // One second later, on the worker thread, the list is scrolled back to its first row and
        // sent as a partial update of this widget.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalUpdateViews.setScrollPosition(R.id.weather_list,0);
                AppWidgetManager.getInstance(context).
                        partiallyUpdateAppWidget(appWidgetId,finalUpdateViews);
            }
            }, 1000);

        // The empty view shows whenever the provider returns no rows.
        updateViews.setEmptyView(R.id.weather_list, R.id.empty_view);

        Intent clickIntent=new Intent(context,
                ResimliListeWidgetProvider.class);

        clickIntent.setAction(ResimliListeWidgetProvider.ACTION_CLICK);

        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // As with the service intent, the data URI keeps each widget's click intent distinct.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent clickPI=null;
        // From Android 12 a mutability flag is required, and the template must be mutable so each
        // row's fill-in intent carrying EXTRA_DAY can be merged in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            clickPI = PendingIntent
                    .getBroadcast(context, 0,
                            clickIntent,
                            PendingIntent.FLAG_MUTABLE);
        } else {
            clickPI = PendingIntent
                    .getBroadcast(context, 0,
                            clickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }

        updateViews.setPendingIntentTemplate(R.id.weather_list, clickPI);

        Intent openAppint=new Intent(context,
                ResimliListeWidgetProvider.class);

        // Shares request code 0 with the click intent; the different action keeps the two pending
        // intents apart.
        openAppint.setAction(ResimliListeWidgetProvider.ACTION_OPEN_APP);
        PendingIntent pendingCurrent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingCurrent = PendingIntent.getBroadcast(context, 0,
                    openAppint, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingCurrent = PendingIntent.getBroadcast(context, 0,
                    openAppint, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        updateViews.setOnClickPendingIntent(R.id.ivUygulama,
                pendingCurrent);
        updateViews.setTextViewText(R.id.city_name, context.getString(R.string.sonokunanlarw));
        return(updateViews);
    }
    @Override
    public void onEnabled( Context context) {
        final ContentResolver r = context.getContentResolver();
        // Registered only once per process, on the provider URI and its descendants, with
        // callbacks delivered on the worker handler.
        if (widgetDataObserver==null) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, ResimliListeWidgetProvider.class);
            widgetDataObserver = new WidgetDataObserver(mgr, cn, handler);

            r.registerContentObserver(ResimliListeDataProvider.contentUri, true, widgetDataObserver);
        }

    }

    @Override
    public void onDisabled(Context context) {
        if (widgetDataObserver != null) {
            // Runs when the last widget is removed; clearing the field lets a later onEnabled
            // register again.
            context.getContentResolver().unregisterContentObserver(widgetDataObserver);
            widgetDataObserver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action=intent.getAction();
        DebugLog.logError("sonokunanresimli", ":"+action);
        if (action.equals(ResimliListeWidgetProvider.ACTION_CLICK)) {
            final int appWidgetId=intent
                    .getIntExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);
            // The id string comes from the list factory's fill-in intent; a missing or non-numeric
            // value makes parseInt throw.
            String day=intent.getStringExtra(EXTRA_DAY);
            Class<?> cls = AppUtils.getInstance().getReadBookActivityClass();
            Intent i=new Intent( context, cls );

            // A new task flag is needed because the activity is started from a receiver's context,
            // not from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("booknid", Integer.parseInt( day));
            context.startActivity( i );
        }
        else if (action.equals(ResimliListeWidgetProvider.ACTION_OPEN_APP)){
            Intent i=new Intent( context, MainActivity.class );

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity( i );
        }
        else if (action.equals(ResimliListeWidgetProvider.ACTION_REFRESH) ||
                action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {

            handler.removeMessages(0);
            // The reload runs on the worker thread and covers every widget of this provider, not
            // only the one named in the intent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final AppWidgetManager mgr = AppWidgetManager
                            .getInstance(context);
                    ComponentName cn = new ComponentName(context,
                            ResimliListeWidgetProvider.class);

                    // Marking the list data changed makes each widget's factory run
                    // onDataSetChanged and requery the provider.
                    mgr.notifyAppWidgetViewDataChanged(
                            mgr.getAppWidgetIds(cn),
                            R.id.weather_list);
                }
            });

            final int appWidgetId=intent
                    .getIntExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // The base class still dispatches the broadcast, so an update broadcast also reaches
        // onUpdate after the reload is posted.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int i=0;i<appWidgetIds.length; i++) {
            // Each widget gets freshly built views, pushed as a full update.
            updateViews=buildWidgetViews(context, appWidgetIds[i]);
            appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

}
