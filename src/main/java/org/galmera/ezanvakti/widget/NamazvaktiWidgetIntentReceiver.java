/*
 * Handles broadcasts aimed at the home-screen widget and dispatches on the intent action. One
 * action opens MainActivity, one redraws the widget from data packed into the intent extras, and
 * one either sends the user to MainActivity or starts an online refresh of the prayer times.
 * onReceive builds the PreferenceHelper first, because both private helpers read this.prefs. A
 * redraw builds a fresh RemoteViews and hands it to NamazvaktiWidgetProvider.updateWidget. The
 * click targets it sets are the provider's PendingIntents, which come back into this receiver.
 */
package org.galmera.ezanvakti.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.prayer.PrayerLoadListener;
import model.LocationItem;
import app.res.ColorIds;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringRes;
import app.data2.AlarmController;
import app.data2.PrayerTimesManager;
import app.data2.PreferenceHelper;

import java.util.ArrayList;

import org.galmera.ezanvakti.aktivite.MainActivity;
import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class NamazvaktiWidgetIntentReceiver extends BroadcastReceiver {
    /**
     * Set anew on each onReceive call and null until then, so the private helpers must only run
     * after onReceive has assigned it.
     */
    PreferenceHelper prefs;

    // Fills the widget from the "|"-separated times and extra data carried by the intent
    private void updateFromIntent(Context context, Intent intent) {
        // Each "|"-separated entry of "vakitler" is one time text, so
        // "05:12|06:40|13:05|16:30|19:10|20:35" splits into six strings for the six rows. A string
        // with no "|" yields a single element and selects the placeholder branch below.
        String[] split = intent.getExtras().getString("vakitler").split("\\|");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), LayoutResources.widgetLayout);
        int i = IdResources.widgetRoot;
        // The background colour is the saved PREF_WIDGET_BACKGROUND_RENK value, falling back to
        // ColorIds.colorText when none is stored.
        remoteViews.setInt(i, "setBackgroundColor", this.prefs.preferences.getInt("PREF_WIDGET_BACKGROUND_RENK", ContextCompat.getColor(context, ColorIds.colorText)));
        // This is the same choice as in NamazvaktiWidgetProvider.onUpdate: when readAlarmEnabled
        // is true a tap opens the app, otherwise the tap sends updateAppAction back to
        // handleUpdateRequest. The open-app builder declares a checked Exception, hence the try.
        if (PrayerTimesManager.readAlarmEnabled(this.prefs)) {
            try {
                remoteViews.setOnClickPendingIntent(i, NamazvaktiWidgetProvider.getOpenAppPendingIntent(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            remoteViews.setOnClickPendingIntent(i, NamazvaktiWidgetProvider.getUpdatePendingIntent(context));
        }
        // With two or more entries the code reads indices 0 to 5 of "vakitler" and 0 to 3 of
        // "digerveriler". The sender must supply at least six and four entries, or an
        // ArrayIndexOutOfBoundsException ends the redraw before updateWidget runs.
        if (split.length > 1) {
            String[] split2 = intent.getExtras().getString("digerveriler").split("\\|");
            remoteViews.setTextViewText(IdResources.imsakText, split[0]);
            remoteViews.setTextViewText(IdResources.gunesText, split[1]);
            remoteViews.setTextViewText(IdResources.ogleText, split[2]);
            remoteViews.setTextViewText(IdResources.ikindiText, split[3]);
            remoteViews.setTextViewText(IdResources.aksamText, split[4]);
            remoteViews.setTextViewText(IdResources.yatsiText, split[5]);
            // As read here, "digerveriler" holds the remaining text at index 0, a number choosing
            // the highlighted row at 1, the city at 2 and the date at 3.
            remoteViews.setTextViewText(IdResources.remainingText, split2[0]);
            remoteViews.setTextViewText(IdResources.cityText, split2[2]);
            remoteViews.setTextViewText(IdResources.dateText, split2[3]);
            // An empty index-1 field skips all row painting. Otherwise every row is painted
            // explicitly, so a row highlighted before is cleared.
            if (split2[1].length() > 0) {
                // Value 1 highlights the imsak row, 3 ogle, 4 ikindi, 5 aksam and 0 yatsi. The
                // gunes row is always transparent, so 2 or any other number leaves all six rows
                // transparent. Text that is not a number throws NumberFormatException.
                int parseInt = Integer.parseInt(split2[1]);
                if (parseInt == 1) {
                    remoteViews.setInt(IdResources.imsakRow, "setBackgroundColor", ContextCompat.getColor(context, ColorIds.colorBackground));
                } else {
                    remoteViews.setInt(IdResources.imsakRow, "setBackgroundColor", ContextCompat.getColor(context, android.R.color.transparent));
                }
                remoteViews.setInt(IdResources.gunesRow, "setBackgroundColor", ContextCompat.getColor(context, android.R.color.transparent));
                if (parseInt == 3) {
                    remoteViews.setInt(IdResources.ogleRow, "setBackgroundColor", ContextCompat.getColor(context, ColorIds.colorBackground));
                } else {
                    remoteViews.setInt(IdResources.ogleRow, "setBackgroundColor", ContextCompat.getColor(context, android.R.color.transparent));
                }
                if (parseInt == 4) {
                    remoteViews.setInt(IdResources.ikindiRow, "setBackgroundColor", ContextCompat.getColor(context, ColorIds.colorBackground));
                } else {
                    remoteViews.setInt(IdResources.ikindiRow, "setBackgroundColor", ContextCompat.getColor(context, android.R.color.transparent));
                }
                if (parseInt == 5) {
                    remoteViews.setInt(IdResources.aksamRow, "setBackgroundColor", ContextCompat.getColor(context, ColorIds.colorBackground));
                } else {
                    remoteViews.setInt(IdResources.aksamRow, "setBackgroundColor", ContextCompat.getColor(context, android.R.color.transparent));
                }
                if (parseInt == 0) {
                    remoteViews.setInt(IdResources.yatsiRow, "setBackgroundColor", ContextCompat.getColor(context, ColorIds.colorBackground));
                } else {
                    remoteViews.setInt(IdResources.yatsiRow, "setBackgroundColor", ContextCompat.getColor(context, android.R.color.transparent));
                }
            }
            // Extras iv0 to iv5 carry drawable resource ids for the six alarm icons; a missing key
            // reads as 0 from the Bundle.
            remoteViews.setImageViewResource(IdResources.imsakAlarmIcon, intent.getExtras().getInt("iv0"));
            remoteViews.setImageViewResource(IdResources.gunesAlarmIcon, intent.getExtras().getInt("iv1"));
            remoteViews.setImageViewResource(IdResources.ogleAlarmIcon, intent.getExtras().getInt("iv2"));
            remoteViews.setImageViewResource(IdResources.ikindiAlarmIcon, intent.getExtras().getInt("iv3"));
            remoteViews.setImageViewResource(IdResources.aksamAlarmIcon, intent.getExtras().getInt("iv4"));
            remoteViews.setImageViewResource(IdResources.yatsiAlarmIcon, intent.getExtras().getInt("iv5"));
            // 0 is View.VISIBLE and 8 is View.GONE, so the times block is shown and the setup
            // button hidden.
            remoteViews.setViewVisibility(IdResources.timesContainer, 0);
            remoteViews.setViewVisibility(IdResources.setupButton, 8);
        } else {
            // In the placeholder branch the times are hidden and the setup button is shown and
            // wired to updateAppAction. Every text becomes dashes except the city, which comes
            // from SECILI_SEHIR_AD.
            remoteViews.setViewVisibility(IdResources.timesContainer, 8);
            int i2 = IdResources.setupButton;
            remoteViews.setViewVisibility(i2, 0);
            remoteViews.setOnClickPendingIntent(i2, NamazvaktiWidgetProvider.getUpdatePendingIntent(context));
            remoteViews.setTextViewText(IdResources.imsakText, "--:--");
            remoteViews.setTextViewText(IdResources.gunesText, "--:--");
            remoteViews.setTextViewText(IdResources.ogleText, "--:--");
            remoteViews.setTextViewText(IdResources.ikindiText, "--:--");
            remoteViews.setTextViewText(IdResources.aksamText, "--:--");
            remoteViews.setTextViewText(IdResources.yatsiText, "--:--");
            remoteViews.setTextViewText(IdResources.remainingText, "-");
            remoteViews.setTextViewText(IdResources.cityText, this.prefs.preferences.getString("SECILI_SEHIR_AD", "------"));
            remoteViews.setTextViewText(IdResources.dateText, "--.--.--");
        }
        // This replaces the layout of every widget instance of NamazvaktiWidgetProvider; any
        // exception is swallowed inside updateWidget.
        NamazvaktiWidgetProvider.updateWidget(context.getApplicationContext(), remoteViews);
    }

    /**
     * Tap handler for updateAppAction. When readAlarmEnabled is false it opens MainActivity with
     * the widgettengeldikonumekle extra instead of refreshing. Otherwise a refresh runs only with
     * a network connection, and each outcome is reported by a Toast whose duration 1 is
     * Toast.LENGTH_LONG.
     */
    private void handleUpdateRequest(Context context) {
        if (!PrayerTimesManager.readAlarmEnabled(this.prefs)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("widgettengeldikonumekle", true);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (PrayerTimesManager.isNetworkConnected(context)) {
            Toast.makeText(context, context.getText(StringRes.updatingText), 1).show();
            // Only onResult is used, and the three list callbacks stay empty. The work begins with
            // start() and reports back through onResult.
            new AlarmController(context, new PrayerLoadListener() {
                @Override
                public void onCitiesLoaded(ArrayList<LocationItem> arrayList) {
                }

                @Override
                public void onCountriesLoaded(ArrayList<LocationItem> arrayList) {
                }

                @Override
                public void onDistrictsLoaded(ArrayList<LocationItem> arrayList) {
                }

                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // On success today's date string from getDateString(0) is stored under
                        // PREF_GUNCELLEME_YAPILAN_TARIH with a synchronous commit.
                        NamazvaktiWidgetIntentReceiver.this.prefs.editor.putString("PREF_GUNCELLEME_YAPILAN_TARIH", PrayerTimesManager.getDateString(0)).commit();
                        Toast.makeText(context, context.getText(StringRes.updateSuccessText), 1).show();
                    } else {
                        Toast.makeText(context, context.getText(StringRes.updateFailedText), 1).show();
                    }
                    // This runs after both success and failure, so NamazZamanServisi is refreshed
                    // whatever the outcome.
                    NamazZamanServisi.refreshService(context);
                }
            }).start();
        } else {
            Toast.makeText(context, context.getText(StringRes.noConnectionText), 1).show();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context returns before prefs is set, and nothing else runs.
        if (context == null) {
            return;
        }
        this.prefs = new PreferenceHelper(context);
        // Actions are compared with the static strings on NamazvaktiWidgetProvider, which also
        // builds the PendingIntents carrying them, and any other action is ignored. Here
        // MainActivity gets the widgettengeldi extra.
        if (intent.getAction().equals(NamazvaktiWidgetProvider.openAppAction)) {
            Intent intent2 = new Intent(context, MainActivity.class);
            intent2.putExtra("widgettengeldi", true);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        } else if (intent.getAction().equals(NamazvaktiWidgetProvider.refreshWidgetAction)) {
            updateFromIntent(context, intent);
        } else if (intent.getAction().equals(NamazvaktiWidgetProvider.updateAppAction)) {
            handleUpdateRequest(context);
        }
    }
}
