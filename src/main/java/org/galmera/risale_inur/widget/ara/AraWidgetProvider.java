/*
 * Home-screen widget with two tap targets that each open a screen of the app. onUpdate builds the
 * widget views and binds the image and the search area to broadcasts aimed back at this provider,
 * each tagged with its own action. onReceive turns those broadcasts into activity launches, then
 * hands every intent to the base class so the standard widget broadcasts still reach onUpdate.
 */
package org.galmera.risale_inur.widget.ara;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.search.SearchActivity;

public class AraWidgetProvider extends AppWidgetProvider {
    public static String searchAction = "org.galmera.risale_inur.extension.ara.ara";
    public static String appAction = "org.galmera.risale_inur.extension.ara.UYGULAMA";

    /**
     * Pushes the views to every placed instance of this widget at once by addressing the
     * provider's component, not individual widget ids.
     */
    public static void updateWidget(Context context, RemoteViews remoteViews) {
        ComponentName theWidget = new ComponentName(context, AraWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(theWidget, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(appAction)) {
            Intent myIntent = new Intent(context, MainActivity.class);
            // The launch comes from a receiver context, not an activity, so the new-task flag is
            // required to start an activity here.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        } else if (action.equals(searchAction)) {
            Intent buyuklukAyarlaIntent = new Intent(context, SearchActivity.class);
            buyuklukAyarlaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty search term opens the search screen with nothing pre-filled.
            buyuklukAyarlaIntent.putExtra("extra_aranan", "");
            context.startActivity(buyuklukAyarlaIntent);
        }
        // Lets the base class route the system's widget broadcasts, such as updates, to onUpdate;
        // the custom actions match none of them.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_ara_layout);
        Intent rmbIntent = new Intent(context, AraWidgetProvider.class);
        rmbIntent.setAction(appAction);
        // From Android 12 a mutability flag is mandatory, so that branch passes FLAG_MUTABLE. Both
        // pending intents use request code 0 but stay distinct because their actions differ.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0, rmbIntent, PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(context, 0, rmbIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.imageView1, pendingIntent);

        Intent rmbIntent3 = new Intent(context, AraWidgetProvider.class);
        rmbIntent3.setAction(searchAction);
        PendingIntent pendingIntent3 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0, rmbIntent3, PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(context, 0, rmbIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.llara, pendingIntent3);

        updateWidget(context, updateViews);

    }



}
