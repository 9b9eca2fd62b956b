/*
 * Works out which of the day's loaded times comes next and stores a title and countdown for it in
 * an AlarmState that callers read after construction or after onUpdated. When alarms are enabled,
 * the constructor prepares the database tables and then calls refreshAlarm. refreshAlarm loads the
 * day's times through PrayerTimesManager, starts or stops the time service, and picks the first
 * upcoming event. sendRepeatBroadcast runs after refreshAlarm because it depends on the
 * repeatAlarm flag that refreshAlarm sets. downloadPrayerTimes fetches new times through
 * AlarmController, records the update date on success, then refreshes the state and notifies the
 * RefreshListener.
 */
package app.prayer2;

import model.LocationItem;
import app.model.PrayerTimes;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.data2.AlarmController;
import app.data2.Logger;
import app.data2.PrayerDatabaseHelper;
import app.data2.PrayerTimesManager;
import app.data2.PreferenceHelper;
import app.prayer.PrayerLoadListener;
import app.res.StringRes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;
import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class PrayerAlarmManager {
    ArrayList<View> views=new ArrayList<>();
    SQLiteDatabase db = null;
    PrayerDatabaseHelper dbHelper;

    PreferenceHelper prefs;
    PrayerTimesManager utils;
    public String timesText;
    /**
     * refreshAlarm sets this to true only when utils.isAlarmEnabled() holds and imsak is
     * non-empty; otherwise sendRepeatBroadcast sends nothing.
     */
    boolean repeatAlarm = false;

    PrayerTimes prayerTimes;

    public String selectedCityName;
    /**
     * Callers read this directly. refreshAlarm updates it through setAlarm, showNoAlarm and
     * showEnded, and leaves it unchanged if no upcoming event is found.
     */
    public AlarmState state;
    public String alarmTitle;
    public String countdownText;
    Context context;
    /**
     * This listener is notified only from downloadPrayerTimes, after the refresh that follows a
     * download.
     */
    PrayerAlarmManager.RefreshListener listener;
    public PrayerAlarmManager(Context context, PrayerAlarmManager.RefreshListener listener) {
        this.context = context;
        this.listener = listener;
        state = new PrayerAlarmManager.AlarmState();
        // When alarms are off only the helpers are created; nothing is opened or loaded and state
        // keeps its defaults, so noAlarm stays true. Prefs must be set before refreshAlarm, which reads the selected city from
        // them.
        if (PrayerTimesManager.isAlarmEnabledFor(context)) {
            initDatabase();
            utils = new PrayerTimesManager(context);
            initPrefs();
            refreshAlarm();
            sendRepeatBroadcast();
        } else {
            utils = new PrayerTimesManager(context);
            initPrefs();
        }
    }


    /**
     * Broadcasts an explicit intent with a fixed action to NamazAlarmReceiver. Only the
     * constructor calls it, so a refresh triggered by downloadPrayerTimes sends no broadcast.
     */
    private void sendRepeatBroadcast(){

        if (repeatAlarm) {
            context.sendBroadcast(new Intent(context, NamazAlarmReceiver.class).setAction("example.intent.alarmitekrarkur"));

        }
    }


    // ================= DATABASE =================

    private void closeDatabase() throws Exception {
        // db stays non-null after closing, so this check only skips the close when the database
        // was never opened.
        if (db != null) {
            Logger.logError("VTKAPANIYOR işaret", "kapandı");
            db.close();
            dbHelper.close();
            dbHelper.closeDatabase();
        }
    }

    private void openDatabase() throws Exception {
        try {
            dbHelper = new PrayerDatabaseHelper(context, "db.db");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // initDatabase uses this handle to create the tables and then closes it.
        db = dbHelper.getReadableDatabase();
    }

    /**
     * Opens the database, creates the tables and closes it in one pass. Any exception in these
     * steps is only printed, so construction continues even if table creation failed.
     */
    private void initDatabase() {
        try {
            openDatabase();
            dbHelper.createTables(db);
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshAlarm() {
        views.clear();

        repeatAlarm = false;
        // An unset city name reads as an empty string, and setAlarm stores it as is.
        selectedCityName =prefs.preferences.getString("SECILI_SEHIR_AD", "");

        prayerTimes = PrayerTimesManager.getPrayerTimes(context);

        try {
            // If formatDate throws, the hijri step is skipped and timesText keeps its previous
            // value, which is null on the first refresh.
            timesText = PrayerTimesManager.formatDate(prayerTimes.date);
            // With a non-empty hijri date the text becomes two lines, with the hijri date first.
            if (prayerTimes.hijriDate.length() > 0)
                timesText = PrayerTimesManager.formatDateLocalized(prayerTimes.hijriDate, context) + "\n" + timesText;

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // utils.isAlarmEnabled() is checked again here, so a refresh from downloadPrayerTimes on
        // an instance built with alarms off still lands in the no-alarm state.
        if (!utils.isAlarmEnabled()) {
            showNoAlarm();
            NamazZamanServisi.stopNamazService(context);
        } else {
            // An empty imsak value ends the refresh here: the ended state is set and the service
            // is stopped before any countdown is computed.
            if (!"".equals(prayerTimes.imsak)) {
                repeatAlarm = true;
                startAlarmService();
            } else {
                showEnded();
                NamazZamanServisi.stopNamazService(context);
                return;
            }

            // Walks eight candidate events in order and keeps the first whose target is still in
            // the future. eventTime is the target counted down to, displayTime is the time shown
            // in the title, and eventId is the word before the countdown. In cases 3 to 6 the
            // title shows the time already begun, while the count runs to the next one.
            for (int i = 0; i < 8; i++) {

                String event = "";
                String eventTime = "";
                String displayTime = "";
                String eventId = context.getText(StringRes.countdownPrefix).toString();
                int daysToAdd = 0;
                switch (i) {
                    case 0:
                        event = context.getText(StringRes.firstTimeLabel).toString();
                        eventTime = prayerTimes.imsak;
                        displayTime = eventTime;
                        eventId = "girmesine";
                        break;
                    case 1:
                        event = context.getText(StringRes.secondTimeLabel).toString();
                        eventTime = prayerTimes.gunes;
                        displayTime = eventTime;
                        break;

                    case 2:
                        event = context.getText(StringRes.thirdTimeLabel).toString();
                        eventTime = prayerTimes.ogle;
                        displayTime = eventTime;
                        eventId = "girmesine";
                        break;

                    case 3:
                        // shows the third time but counts down to the fourth
                        event = context.getText(StringRes.thirdTimeLabel).toString();
                        displayTime = prayerTimes.ogle;
                        // This log computes the time until gunes only for output and does not
                        // affect eventTime.
                        Logger.logError("kacSaniyeVar1", "" + PrayerTimesManager.millisUntilTimeOnDay(prayerTimes.gunes, 0));
                        eventTime = prayerTimes.ikindi;
                        break;

                    case 4:
                        event = context.getText(StringRes.fourthTimeLabel).toString();
                        displayTime = prayerTimes.ikindi;
                        eventTime = prayerTimes.aksam;
                        break;
                    case 5:
                        event = context.getText(StringRes.fifthTimeLabel).toString();
                        displayTime = prayerTimes.aksam;
                        eventTime = prayerTimes.yatsi;
                        break;
                    case 6:
                        event = context.getText(StringRes.sixthTimeLabel).toString();
                        displayTime = prayerTimes.yatsi;

                        // tomorrowImsak is split before the empty check. An empty string splits
                        // into one empty element, which the check keeps from being parsed.
                        String yatsiVakti[] = prayerTimes.tomorrowImsak.split(":");
                        if (!prayerTimes.tomorrowImsak.equals("")) {
                            // Adds 23 hours and 59 minutes to tomorrow's imsak and carries minutes
                            // into hours without wrapping. For "05:30", 28 hours and 89 minutes
                            // give 28+1 and 89%60, so eventTime is "29:29". For "05:01" it is
                            // "29:0", with no zero padding.
                            int saat = Integer.parseInt(yatsiVakti[0]) + 23;
                            int dakika = Integer.parseInt(yatsiVakti[1]) + 59;
                            eventTime = saat + dakika / 60 + ":" + dakika % 60;
                        } else {

                            // eventTime stays empty here, and the loop still goes on to compute
                            // the time until it.
                            showEnded();
                        }
                        break;
                    case 7:
                        event = context.getText(StringRes.seventhTimeLabel).toString();
                        eventTime = prayerTimes.tomorrowImsak;
                        displayTime = eventTime;
                        // Only case 7 targets the next day, through daysToAdd.
                        daysToAdd = 1;
                        break;
                    default:
                        break;
                }
                long kacSaniyeVar = PrayerTimesManager.millisUntilTimeOnDay(eventTime, daysToAdd);
                Logger.logError("kacSaniyeVar1", "" + kacSaniyeVar);

                // The first positive result wins. If none of the eight is positive, state keeps
                // the values it had before the loop, or those set by showEnded in case 6.
                if (kacSaniyeVar > 0) {
                    alarmTitle = event + " : " + displayTime;
                    // Formats hours and leftover minutes and drops the seconds. For example,
                    // 5,400,000 ms gives 1 hour and 90 minus 60 = 30 minutes, so "01:30".
                    countdownText=eventId + " " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(kacSaniyeVar), TimeUnit.MILLISECONDS.toMinutes(kacSaniyeVar) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(kacSaniyeVar)));

                    setAlarm(
                            alarmTitle,
                            selectedCityName,
                            timesText,
                            countdownText
                    );

                    break;
                }

            }


        }
    }

    private void startAlarmService(){
        Logger.logError("alarmlar", "başlatılıyor");
        // startOrStopService is called only when isServiceRunning reports false, so a service that
        // is already running is not passed to it.
        if (!utils.isServiceRunning()) {
            Logger.logError("servis", "kapalı");
            NamazZamanServisi.startOrStopService(context);
        }
    }

    /**
     * Marks the state as having an alarm and clears both the noAlarm and ended flags.
     */
    public void setAlarm(String title, String cityName, String timesText, String countdown) {
        state.title = title;
        state.cityName = cityName;
        state.timesText = timesText;
        state.countdown = countdown;
        state.hasAlarm = true;
        state.noAlarm = false;
        state.ended = false;

    }

    /**
     * Neither this method nor showEnded clears hasAlarm, so once set it stays true; readers need
     * noAlarm and ended to tell the current case.
     */
    public void showNoAlarm() {
        state.noAlarm = true;
        state.ended = false;
    }

    public void showEnded() {
        state.ended = true;
        state.noAlarm = false;
    }

    public void downloadPrayerTimes() {
        if (PrayerTimesManager.isNetworkConnected(context)) {
            Toast.makeText(context, context.getText(StringRes.downloadStartedMessage), Toast.LENGTH_LONG).show();
            // Only onResult is used here; the place-list callbacks are left empty.
            PrayerLoadListener listener = new PrayerLoadListener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // The update date is written with commit, so it is stored before the toast
                        // and the refresh that follow.
                        prefs.editor.putString("PREF_GUNCELLEME_YAPILAN_TARIH", PrayerTimesManager.getDateString(0)).commit();
                        Toast.makeText(context, context.getText(StringRes.downloadSuccessMessage), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(context, context.getText(StringRes.downloadFailedMessage), Toast.LENGTH_LONG).show();
                    // The refresh and the RefreshListener call happen whether or not the download
                    // succeeded.
                    refreshAlarm();
                    // The outer class name is needed because the local variable listener shadows
                    // the field of the same name.
                    PrayerAlarmManager.this.listener.onUpdated();
                }

                @Override
                public void onCountriesLoaded(ArrayList<LocationItem> items) {}

                @Override
                public void onCitiesLoaded(ArrayList<LocationItem> items) {}

                @Override
                public void onDistrictsLoaded(ArrayList<LocationItem> items) {}

            };
            // The download outcome comes back through the local listener passed here.
            AlarmController alarmController = new AlarmController(context,listener);
            alarmController.start();


        } else
            Toast.makeText(context, context.getText(StringRes.noConnectionMessage), Toast.LENGTH_LONG).show();

    }

    private void initPrefs(){
        prefs = new PreferenceHelper(context);
    }

    /**
     * This is a non-static inner class, so each instance is tied to a PrayerAlarmManager. Its
     * defaults describe the no-alarm case until refreshAlarm changes them.
     */
    public class AlarmState {
        public String title;
        public String cityName;
        public String timesText;
        public String countdown;
        public boolean hasAlarm = false;
        public boolean noAlarm = true;
        public boolean ended = false;
    }
    /**
     * The owner implements this to react after downloadPrayerTimes has refreshed the state.
     */
    public interface RefreshListener {
        void onUpdated();
    }

}
