/*
 * Foreground service that keeps an ongoing notification showing today's six prayer times, the
 * countdown to the next one and the selected city. loadPrayerTimes reads the times from the
 * vakitler table of db.db into the list vakitler. refreshNotification then turns them into two
 * pipe-separated strings, which go as a broadcast to NamazvaktiWidgetIntentReceiver and into the
 * notification's RemoteViews through updateWidgetViews. Refreshes are driven by screenReceiver,
 * which feeds screen, clock-tick and time-change broadcasts back into onStartCommand; the tick and
 * time-change filters are dropped while the screen is off. ensureForegroundNotification builds the
 * notification objects on first use and precedes view updates, and the static methods start or
 * stop the service from the alarm-enabled setting.
 */
package org.galmera.ezanvakti.servisler;

import model.AlarmOption;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.data2.Logger;
import app.data2.MenuData;
import app.data2.PrayerDatabaseHelper;
import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;
import app.res.ColorIds;
import app.res.DrawableResources;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringRes;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.galmera.ezanvakti.aktivite.MainActivity;
import org.galmera.ezanvakti.widget.NamazvaktiWidgetIntentReceiver;
import org.galmera.ezanvakti.widget.NamazvaktiWidgetProvider;

public class NamazZamanServisi extends Service {

    /**
     * The same id is used for notify and for startForeground, so every update replaces the one
     * ongoing notification.
     */
    private static int notificationId = 1221;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private IntentFilter screenFilter;
    private IntentFilter timeSetFilter;
    private IntentFilter tickFilter;
    PreferenceHelper prefs;
    private NotificationCompat.Builder notificationBuilder;
    PrayerDatabaseHelper dbHelper;
    SQLiteDatabase database = null;

    /**
     * Forwards every broadcast it is registered for to onStartCommand, so screen and clock events
     * share the action switch there.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onStartCommand(intent, 0, 0);
        }
    };

    String channelId = "org.galmera.ezanvakti.servisler.NamazZamanServisi2";
    String channelName = "Namaz Vakti";
    /**
     * Rebuilt by loadPrayerTimes with six entries per database row, in the order imsak, gunes,
     * ogle, ikindi, aksam, yatsi, carrying type 0 to 5.
     */
    ArrayList<PrayerTime> vakitler = new ArrayList<>();

    /**
     * Milliseconds become whole minutes by integer division: 2,700,000 ms gives 45 and the
     * drawable named ic_kalan_45. Above 60 minutes the app icon is used instead. Nothing happens
     * before the builder and manager exist.
     */
    private void updateCountdownIcon(long sure) {
        int dakikalar = (int) (sure / 60) / 1000;
        if (notificationBuilder != null && notificationManager != null) {
            if (dakikalar <= 60) {
                int ikonId = PrayerTimesManager.getDrawableId(getApplicationContext(), "ic_kalan_" + dakikalar);
                notificationBuilder.setSmallIcon(ikonId);

            } else {
                notificationBuilder.setSmallIcon(DrawableResources.appIcon);
            }
            startForegroundNotification();
        }
    }

    /**
     * Used on screen off: the app icon replaces the minute icon, because per-minute ticks stop
     * while the screen is off.
     */
    private void resetNotificationIcon() {
        ensureForegroundNotification();
        notificationBuilder.setSmallIcon(DrawableResources.appIcon);
        startForegroundNotification();
    }


    /**
     * Expects digerVeriler laid out as countdown|index|city|date and vakitler as six times
     * separated by "|", the layout refreshNotification builds.
     */
    private void updateWidgetViews(StringBuffer vakitlerBuffer, StringBuffer digerVerilerBuffer) {
        ensureForegroundNotification();

        String[] vakitler = vakitlerBuffer.toString().split("\\|");
        String[] digerVeriler = digerVerilerBuffer.toString().split("\\|");

        remoteViews.setTextViewText(IdResources.cityText, digerVeriler[2]);
        String solMetin = getString(StringRes.countdownFormat, digerVeriler[0]);
        remoteViews.setTextViewText(IdResources.countdownText, solMetin);

        remoteViews.setTextViewText(IdResources.imsakText, vakitler[0]);
        remoteViews.setTextViewText(IdResources.gunesText, vakitler[1]);
        remoteViews.setTextViewText(IdResources.ogleText, vakitler[2]);
        remoteViews.setTextViewText(IdResources.ikindiText, vakitler[3]);
        remoteViews.setTextViewText(IdResources.aksamText, vakitler[4]);
        remoteViews.setTextViewText(IdResources.yatsiText, vakitler[5]);

        // An empty index skips highlighting. Otherwise the index 0 to 5 picks the one row painted
        // with colorBackground, and the other five are set transparent, so an earlier highlight is
        // cleared. Example: index 3 highlights only the ikindi row.
        if (digerVeriler[1].length() > 0) {
            int kalanId = Integer.parseInt(digerVeriler[1]);
            if (kalanId == 1) {
                remoteViews.setInt(
                        IdResources.gunesRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), ColorIds.colorBackground)
                );
            } else {
                remoteViews.setInt(
                        IdResources.gunesRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), android.R.color.transparent)
                );
            }
            remoteViews.setInt(
                    IdResources.ogleRow,
                    "setBackgroundColor",
                    ContextCompat.getColor(getBaseContext(), kalanId == 2 ? ColorIds.colorBackground : android.R.color.transparent)
            );
            if (kalanId == 3) {
                remoteViews.setInt(
                        IdResources.ikindiRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), ColorIds.colorBackground)
                );
            } else {
                remoteViews.setInt(
                        IdResources.ikindiRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), android.R.color.transparent)
                );
            }
            if (kalanId == 4) {
                remoteViews.setInt(
                        IdResources.aksamRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), ColorIds.colorBackground)
                );
            } else {
                remoteViews.setInt(
                        IdResources.aksamRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), android.R.color.transparent)
                );
            }
            if (kalanId == 5) {
                remoteViews.setInt(
                        IdResources.yatsiRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), ColorIds.colorBackground)
                );
            } else {
                remoteViews.setInt(
                        IdResources.yatsiRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), android.R.color.transparent)
                );
            }
            if (kalanId == 0) {
                remoteViews.setInt(
                        IdResources.imsakRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), ColorIds.colorBackground)
                );
            } else {
                remoteViews.setInt(
                        IdResources.imsakRow,
                        "setBackgroundColor",
                        ContextCompat.getColor(getBaseContext(), android.R.color.transparent)
                );
            }

        }

        startForegroundNotification();
    }

    /**
     * When all three notification objects exist, this only reloads today's times. Otherwise it
     * builds the RemoteViews, the channel on O and later and the builder, then posts the first
     * notification. In both cases it ends with startForeground, which a service launched through
     * startForegroundService has to call soon after starting.
     */
    @SuppressLint("WrongConstant")
    private void ensureForegroundNotification() {
        if (notificationManager != null &&
                notificationBuilder != null &&
                remoteViews != null) {

            loadPrayerTimes(0);
        } else {

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent;
            // From Android S a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // passed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_MUTABLE);
            } else pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews = new RemoteViews(getPackageName(), LayoutResources.widgetLayout);

            int renk = prefs.preferences.getInt("PREF_WIDGET_BACKGROUND_RENK", ContextCompat.getColor(getBaseContext(), ColorIds.colorText));
            // an unset or default colour gets a fixed translucent background
            if ((renk == 1241513983) || (renk == 0)) renk = 0xa7383838;
            remoteViews.setInt(IdResources.widgetBackground, "setBackgroundColor", renk);
            // If the open-app PendingIntent cannot be obtained, the error is printed and the views
            // keep no click action for that button.
            try {
                remoteViews.setOnClickPendingIntent(IdResources.openAppButton, NamazvaktiWidgetProvider.getOpenAppPendingIntent(getBaseContext()));

            } catch (Exception e) {
                e.printStackTrace();
            }


            this.notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Low importance keeps the ongoing notification silent. On O and later the channel
                // must exist before a notification posted with channelId can show.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(
                    getApplicationContext(),
                    channelId);

            notificationBuilder.setSmallIcon(DrawableResources.appIcon)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setContentIntent(pendingIntent)
                    .setContent(remoteViews)
                    .setSound(null)
                    .setOnlyAlertOnce(false)
                    .setPriority(2);
            // On S and later, FOREGROUND_SERVICE_IMMEDIATE asks the system to show the
            // notification right away rather than deferring it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                notificationBuilder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);

            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        startForegroundNotification();
    }

    /**
     * Reloads when the list is empty or holds another date, so the first refresh after the date
     * changes picks up the new row. With no times, or with the feature off, the notification is
     * removed by stopForeground(true) while the service object keeps running.
     */
    private void refreshNotification() {
        if (vakitler.isEmpty() || !vakitler.get(0).dateKey.equals(PrayerTimesManager.getDateString(0))) {
            loadPrayerTimes(0);
        }
        if (vakitler.isEmpty() || !PrayerTimesManager.isAlarmEnabledFor(getBaseContext())) {
            Logger.logError("servis", "STOPPPPPPPPPPP");
            refreshNotificationOnly();
            stopForeground(true);
            return;
        }
        Intent niyet = new Intent(getBaseContext(), NamazvaktiWidgetIntentReceiver.class);
        StringBuffer vakitlerBuffer = new StringBuffer();
        StringBuffer digerVerilerBuffer = new StringBuffer();
        boolean wasExecuted = false;
        boolean sonraki = false;

        // Every time is appended to vakitlerBuffer, and the first one still ahead sets the
        // countdown and the index. If yatsi (index 5) has passed with nothing found, the countdown
        // targets the imsak text on the next day and the index becomes 0. Example: at 22:00 with
        // imsak 05:10 this gives 7 h 10 min, shown as "07:10" with index 0.
        for (int a = 0; a < vakitler.size(); ++a) {
            vakitlerBuffer.append((vakitler.get(a).timeText));
            vakitlerBuffer.append("|");
            long kalanSure = PrayerTimesManager.millisUntilTimeOnDay(vakitler.get(a).timeText, 0);
            if (a == 5 && !wasExecuted && kalanSure <= 0) {
                kalanSure = PrayerTimesManager.millisUntilTimeOnDay(vakitler.get(0).timeText, 1);
                sonraki = true;
            }
            if (!wasExecuted && kalanSure > 0) {
                // Hours, then the minutes left over after whole hours: 7,800,000 ms is 2 h and 130
                // - 120 = 10 min, giving "02:10".
                String sure = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(kalanSure),
                        TimeUnit.MILLISECONDS.toMinutes(kalanSure) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(kalanSure)));
                wasExecuted = true;
                updateCountdownIcon(kalanSure);

                digerVerilerBuffer.append(sure);
                digerVerilerBuffer.append("|");
                digerVerilerBuffer.append((sonraki ? 0 : a));
                digerVerilerBuffer.append("|");
                // Each index gets an "iv"+index extra holding the iconRes of the alarm option
                // chosen for that time, with mapCategory as the default choice. Both branches
                // write the same value.
                niyet.putExtra("iv" + a, MenuData.createMenuItems(getApplication()).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + a,
                        PrayerTimesManager.mapCategory(a))).iconRes);

            } else {
                niyet.putExtra("iv" + a, MenuData.createMenuItems(getApplication()).get(prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + a,
                        PrayerTimesManager.mapCategory(a))).iconRes);
            }


        }
        // When no upcoming time was found, an empty countdown and index 2 keep the field positions
        // that updateWidgetViews splits on.
        if (!wasExecuted) {
            digerVerilerBuffer.append("");
            digerVerilerBuffer.append("|");
            digerVerilerBuffer.append("" + 2);
            digerVerilerBuffer.append("|");
        }
        digerVerilerBuffer.append(prefs.preferences.getString("SECILI_SEHIR_AD", "---"));
        digerVerilerBuffer.append("|");
        // If the date string cannot be parsed for formatting, the raw date string is sent instead.
        try {
            digerVerilerBuffer.append(PrayerTimesManager.formatDate(PrayerTimesManager.getDateString(0)));
        } catch (ParseException e) {
            e.printStackTrace();
            digerVerilerBuffer.append(PrayerTimesManager.getDateString(0));
        }

        // The broadcast goes out even when notifications are disabled; only the notification views
        // are skipped in that case.
        sendWidgetBroadcast(vakitlerBuffer, digerVerilerBuffer, niyet);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getBaseContext());
        if (notificationManagerCompat.areNotificationsEnabled()) {

            updateWidgetViews(vakitlerBuffer, digerVerilerBuffer);
        }
    }


    private void closeDatabase() {
        if (database != null) {
            database.close();
        }

    }

    /**
     * Exceptions from here, including those that follow when the helper could not be created, end
     * up in the catch of loadPrayerTimes, the method that calls this.
     */
    private void openDatabase() {
        try {
            dbHelper = new PrayerDatabaseHelper(getApplicationContext(), "db.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
        database = dbHelper.getReadableDatabase();
    }


    /**
     * Reads isAlarmEnabledFor and starts the service, using the foreground form on O and later,
     * where the first step of onStartCommand calls startForeground. Otherwise it stops the
     * service. Any exception from starting or stopping is printed and swallowed.
     */
    public static void startOrStopService(Context c) {

        // Starts the service when the feature is enabled, otherwise stops it
        try {
            Intent serviceIntent =
                    new Intent(c, NamazZamanServisi.class);
            boolean alarmEnabled =
                    PrayerTimesManager.isAlarmEnabledFor(c);
            if (alarmEnabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(c, serviceIntent);
                } else c.startService(serviceIntent);
            } else {
                c.stopService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Q and later the data-sync type is passed. notificationBuilder must already be built,
     * which ensureForegroundNotification or the caller's null check takes care of.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId,
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(notificationId,
                    notificationBuilder.build());

        }
    }

    /**
     * The list is cleared first, so a failed query leaves it empty, and refreshNotification then
     * drops the foreground notification.
     */
    private void loadPrayerTimes(int offset) {
        Logger.logError("Servis", "veritabanindanVerileriCek " + offset);

        vakitler.clear();
        String tarih = PrayerTimesManager.getDateString(offset);
        try {

            openDatabase();
            String sql = "SELECT * FROM vakitler WHERE tarihM = ?";

            Cursor cursor = database.rawQuery(sql, new String[]{tarih});
            if (cursor.moveToFirst()) {
                do {
                    vakitler.add(new PrayerTime(cursor.getString(cursor.getColumnIndex("imsak")), 0, "", tarih));
                    String gunesVakti = cursor.getString(cursor.getColumnIndex("gunes"));
                    String[] gunesVaktiSplited = gunesVakti.split(":");
                    Logger.logError("gunes", ":" + gunesVaktiSplited[0]);
                    // The gunes entry stores in extra the same time one hour earlier, zero padded;
                    // for example "07:12" becomes "06:12".
                    int kuselik = Integer.parseInt(gunesVaktiSplited[0]);
                    kuselik = kuselik - 1;
                    gunesVaktiSplited[0] = String.valueOf(kuselik);
                    gunesVaktiSplited[0] = padTwoDigits(gunesVaktiSplited[0]);
                    vakitler.add(new PrayerTime(gunesVakti, 1, gunesVaktiSplited[0] + ":" + gunesVaktiSplited[1], tarih));
                    vakitler.add(new PrayerTime(cursor.getString(cursor.getColumnIndex("ogle")), 2, "", tarih));
                    vakitler.add(new PrayerTime(cursor.getString(cursor.getColumnIndex("ikindi")), 3, "", tarih));
                    vakitler.add(new PrayerTime(cursor.getString(cursor.getColumnIndex("aksam")), 4, "", tarih));
                    vakitler.add(new PrayerTime(cursor.getString(cursor.getColumnIndex("yatsi")), 5, "", tarih));
                } while (cursor.moveToNext());
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //alarm türlerini enjekte edelim
        ArrayList<AlarmOption> menuItems = MenuData.createMenuItems(getBaseContext());
        // For each entry, the alarm option index stored for its position, or mapCategory as the
        // default, picks one menu item. That item's soundResId, iconRes and value are copied into
        // soundId, alarmMinutes and alarmId.
        for (int a = 0; a < vakitler.size(); ++a) {
            int alarmIndex = prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + a, PrayerTimesManager.mapCategory(a));
            vakitler.get(a).soundId = menuItems.get(alarmIndex).soundResId;
            vakitler.get(a).alarmMinutes = menuItems.get(alarmIndex).iconRes;
            vakitler.get(a).alarmId = menuItems.get(alarmIndex).value;
        }

    }

    private void sendWidgetBroadcast(StringBuffer vakitlerBuffer, StringBuffer digerVerilerBuffer, Intent niyet) {
        try {
            niyet.setAction(NamazvaktiWidgetProvider.refreshWidgetAction);
            niyet.putExtra("vakitler", vakitlerBuffer.toString());
            niyet.putExtra("digerveriler", digerVerilerBuffer.toString());
            sendBroadcast(niyet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // prefs must exist before refreshNotificationOnly runs, because building the notification
        // reads the stored background colour.
        prefs = new PreferenceHelper(getBaseContext());

        refreshNotificationOnly();

        this.screenFilter = new IntentFilter();
        this.screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        getApplicationContext().registerReceiver(this.screenReceiver, this.screenFilter);

        this.timeSetFilter = new IntentFilter();
        this.timeSetFilter.addAction(Intent.ACTION_TIME_CHANGED);
        this.tickFilter = new IntentFilter();
        this.tickFilter.addAction(Intent.ACTION_TIME_TICK);

        // ACTION_TIME_TICK reaches only receivers registered at runtime, so the tick and time-set
        // filters are added here, and only while the screen is on. onStartCommand adds or drops
        // them again on screen on and off.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager.isInteractive() || powerManager.isScreenOn()) {
            getApplicationContext().registerReceiver(this.screenReceiver, this.tickFilter);
            getApplicationContext().registerReceiver(this.screenReceiver, this.timeSetFilter);
        }
        loadPrayerTimes(0);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshNotificationOnly();
        // Unregistering the receiver removes every filter it was registered with.
        getApplicationContext().unregisterReceiver(this.screenReceiver);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        ensureForegroundNotification();
        // A sticky restart can deliver a null intent. A null action is handled like a clock tick,
        // which means an ordinary refresh.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            action = Intent.ACTION_TIME_TICK;
        }

        switch (action) {
            // Unregistering and then registering only screenFilter leaves the receiver listening
            // for screen events alone, which stops the per-minute ticks while the screen is off.
            case Intent.ACTION_SCREEN_OFF:
                getApplicationContext().unregisterReceiver(this.screenReceiver);
                getApplicationContext().registerReceiver(this.screenReceiver, this.screenFilter);
                resetNotificationIcon();
                break;
            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_TIME_TICK:
            case Intent.ACTION_TIME_CHANGED:
                refreshNotification();
                break;
            // Unregistering first keeps the receiver from holding the tick and time-set filters
            // twice when several screen-on events arrive in a row.
            case Intent.ACTION_SCREEN_ON:
                getApplicationContext().unregisterReceiver(this.screenReceiver);
                getApplicationContext().registerReceiver(this.screenReceiver, this.screenFilter);
                getApplicationContext().registerReceiver(this.screenReceiver, this.tickFilter);
                getApplicationContext().registerReceiver(this.screenReceiver, this.timeSetFilter);
                refreshNotification();
                break;
            default:
                refreshNotification();
                break;
        }


        return Service.START_STICKY;
    }


    private void refreshNotificationOnly() {
        ensureForegroundNotification();
    }

    /**
     * Adds a leading zero to a one-character value, so "6" becomes "06".
     */
    private String padTwoDigits(String number) {
        return number.length() == 1 ? "0" + number : number;
    }


    /**
     * Does the same as startOrStopService.
     */
    public static void refreshService(Context c) {
        startOrStopService(c);
    }


    public static void stopNamazService(Context c) {
        Intent serviceIntent =
                new Intent(c, NamazZamanServisi.class);
        c.stopService(serviceIntent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Has no members; binding only returns this instance.
     */
    public class ServiceBinder extends Binder {

    }

    private final IBinder binder = new ServiceBinder();


    /**
     * One prayer time for one date. timeText is the database text the code splits on ":", and type
     * is the position 0 to 5. extra is filled only for gunes, and dateKey lets refreshNotification
     * notice a change of date.
     */
    class PrayerTime {
        public int soundId = 0;
        public int alarmId = 0;
        public int alarmMinutes = 0;
        String timeText;

        int type;
        String extra;
        String dateKey;

        PrayerTime(String time, int t, String ext, String key) {
            timeText = time;
            type = t;
            extra = ext;
            dateKey = key;
        }
    }

}
