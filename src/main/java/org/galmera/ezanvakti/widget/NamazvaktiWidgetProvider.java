/*
 * Draws the prayer-times home-screen widget on onUpdate, reading today's six times from the
 * vakitler table of db.db and each time's alarm mode from preferences. It also owns the three
 * action strings and the PendingIntent builders that NamazvaktiWidgetIntentReceiver dispatches on.
 * Both classes use the static updateWidget to push a RemoteViews to every instance. onUpdate opens
 * and closes the database itself through openDatabase and closeDatabase, which share the dbHelper
 * and database fields, so closeDatabase only acts after openDatabase has set them.
 */
package org.galmera.ezanvakti.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import model.AlarmOption;
import app.res.ColorIds;
import app.res.IdResources;
import app.res.LayoutResources;
import app.data2.MenuData;
import app.data2.PrayerDatabaseHelper;
import app.data2.PrayerTimesManager;
import app.data2.PreferenceHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NamazvaktiWidgetProvider extends AppWidgetProvider {
    /**
     * NamazvaktiWidgetIntentReceiver.onReceive matches on these strings, so changing one changes
     * which branch a tap or broadcast reaches.
     */
    public static String refreshWidgetAction = "org.galmera.ezanvakti.widgetguncelle";
    public static String openAppAction = "org.galmera.ezanvaktim.ara.UYGULAMA";
    public static String updateAppAction = "org.galmera.ezanvaktim.ara.UYGULAMAGUNCELLE";
    PrayerDatabaseHelper dbHelper;
    PreferenceHelper prefs;
    SQLiteDatabase database = null;

    public static PendingIntent getOpenAppPendingIntent(Context context) throws Exception {
        Intent intent = new Intent(context, NamazvaktiWidgetIntentReceiver.class);
        intent.setAction(openAppAction);
        // FLAG_MUTABLE is required from API 31, where mutability must be stated. Both builders
        // share request code 0 but differ by action, so they stay distinct PendingIntents.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same shape as getOpenAppPendingIntent but carrying updateAppAction, and it declares no
     * checked exception, so callers need no try.
     */
    public static PendingIntent getUpdatePendingIntent(Context context) {
        Intent intent = new Intent(context, NamazvaktiWidgetIntentReceiver.class);
        intent.setAction(updateAppAction);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The ComponentName covers all widget instances of this provider. Any exception is dropped, so
     * a failed update leaves the widget as it was with no report.
     */
    public static void updateWidget(Context context, RemoteViews remoteViews) {
        try {
            ComponentName componentName2 = new ComponentName(context, NamazvaktiWidgetProvider.class);
            AppWidgetManager.getInstance(context).updateAppWidget(componentName2, remoteViews);
        } catch (Exception unused) {
        }
    }

    /**
     * Closes only when openDatabase has set the field, so a call before any open does nothing.
     */
    private void closeDatabase() throws Exception {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
        }
    }

    /**
     * An IOException from the helper constructor is printed and execution goes on to
     * getReadableDatabase. Any exception thrown there reaches the catch in onUpdate, which leaves
     * the time list empty.
     */
    private void openDatabase(Context context) throws Exception {
        try {
            this.dbHelper = new PrayerDatabaseHelper(context, "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.database = this.dbHelper.getReadableDatabase();
    }

    private void initPrefs(Context context) {
        this.prefs = new PreferenceHelper(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        initPrefs(context);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Date time = Calendar.getInstance().getTime();
        // Today's date is formatted with the pattern dd.MM.yyy, and the text must equal the tarihM
        // column exactly or no row matches.
        String format = new SimpleDateFormat("dd.MM.yyy").format(time);
        try {
            openDatabase(context);
            Cursor rawQuery = this.database.rawQuery("SELECT * FROM vakitler WHERE tarihM = '" + format + "'", null);
            if (rawQuery.moveToFirst()) {
                // Each matching row appends six strings in the order imsak, gunes, ogle, ikindi,
                // aksam, yatsi. Only indices 0 to 5 are read later, so when a date has duplicate
                // rows the first row wins.
                do {
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("imsak")));
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("gunes")));
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("ogle")));
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("ikindi")));
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("aksam")));
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndex("yatsi")));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), LayoutResources.widgetLayout);
        int i = IdResources.widgetRoot;
        remoteViews.setInt(i, "setBackgroundColor", this.prefs.preferences.getInt("PREF_WIDGET_BACKGROUND_RENK", ContextCompat.getColor(context, ColorIds.colorText)));
        // The tap target is chosen the same way as in
        // NamazvaktiWidgetIntentReceiver.updateFromIntent.
        if (PrayerTimesManager.readAlarmEnabled(this.prefs)) {
            try {
                remoteViews.setOnClickPendingIntent(i, getOpenAppPendingIntent(context));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            remoteViews.setOnClickPendingIntent(i, getUpdatePendingIntent(context));
        }
        // Times are shown only when readAlarmEnabled is true and at least one row was read. The
        // remaining text is blank here and is filled only by the receiver's intent-driven redraw.
        if (PrayerTimesManager.readAlarmEnabled(this.prefs) && arrayList.size() > 0) {
            remoteViews.setTextViewText(IdResources.imsakText, (CharSequence) arrayList.get(0));
            remoteViews.setTextViewText(IdResources.gunesText, (CharSequence) arrayList.get(1));
            remoteViews.setTextViewText(IdResources.ogleText, (CharSequence) arrayList.get(2));
            remoteViews.setTextViewText(IdResources.ikindiText, (CharSequence) arrayList.get(3));
            remoteViews.setTextViewText(IdResources.aksamText, (CharSequence) arrayList.get(4));
            remoteViews.setTextViewText(IdResources.yatsiText, (CharSequence) arrayList.get(5));
            remoteViews.setTextViewText(IdResources.cityText, this.prefs.preferences.getString("SECILI_SEHIR_AD", ""));
            remoteViews.setTextViewText(IdResources.remainingText, "");
            try {
                // If formatDate throws ParseException, the raw getDateString(0) text is shown
                // instead.
                remoteViews.setTextViewText(IdResources.dateText, PrayerTimesManager.formatDate(PrayerTimesManager.getDateString(0)));
            } catch (ParseException e3) {
                e3.printStackTrace();
                remoteViews.setTextViewText(IdResources.dateText, PrayerTimesManager.getDateString(0));
            }
            // Icon of the alarm mode chosen for each of the six prayer times
            for (int i2 = 0; i2 < 6; i2++) {
                // Time index i2 reads the key PREF_VAKTIN_ALARM_DURUMU plus i2, for example
                // PREF_VAKTIN_ALARM_DURUMU3, and defaults to mapCategory(i2). That value indexes
                // the createMenuItems list to pick the AlarmOption whose iconRes is kept.
                arrayList2.add(Integer.valueOf(((AlarmOption) MenuData.createMenuItems(context).get(this.prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + i2, PrayerTimesManager.mapCategory(i2)))).iconRes));
            }
            remoteViews.setImageViewResource(IdResources.imsakAlarmIcon, ((Integer) arrayList2.get(0)).intValue());
            remoteViews.setImageViewResource(IdResources.gunesAlarmIcon, ((Integer) arrayList2.get(1)).intValue());
            remoteViews.setImageViewResource(IdResources.ogleAlarmIcon, ((Integer) arrayList2.get(2)).intValue());
            remoteViews.setImageViewResource(IdResources.ikindiAlarmIcon, ((Integer) arrayList2.get(3)).intValue());
            remoteViews.setImageViewResource(IdResources.aksamAlarmIcon, ((Integer) arrayList2.get(4)).intValue());
            remoteViews.setImageViewResource(IdResources.yatsiAlarmIcon, ((Integer) arrayList2.get(5)).intValue());
        } else {
            // This branch only shows the setup button and wires it to updateAppAction. The texts
            // and timesContainer keep their layout defaults, since a fresh RemoteViews is pushed.
            int i3 = IdResources.setupButton;
            remoteViews.setViewVisibility(i3, 0);
            remoteViews.setOnClickPendingIntent(i3, getUpdatePendingIntent(context));
        }
        updateWidget(context, remoteViews);
    }
}
