/*
 * Schedules prayer alarms as a chain: each broadcast received recomputes the next enabled slot
 * time, cancels the pending alarm and sets a new exact alarm aimed at this same receiver. When the
 * broadcast carries the alarm action itself, NamazAlarmActivity is started first with the sound id
 * from rawid. Slots 0 to 5 are searched for a time later today, and slot 6 is the fallback, with
 * the field yarin telling scheduleAlarm to add a day. After an alarm is set, a data refresh
 * through AlarmController starts when the stored update date differs from today and the network is
 * up.
 */
package org.galmera.ezanvakti.servisler;

import model.AlarmSlot;
import model.LocationItem;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import app.data2.AlarmController;
import app.data2.Logger;
import app.data2.MenuData;
import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;
import app.prayer.PrayerLoadListener;
import app.res.StringRes;

import java.util.ArrayList;
import java.util.Calendar;

import org.galmera.ezanvakti.aktivite.NamazAlarmActivity;

public class NamazAlarmReceiver extends BroadcastReceiver {

    /**
     * context and prefs are assigned at the start of onReceive. cancelAlarm, scheduleAlarm and
     * updateDataIfNeeded read them, so those helpers work only after that assignment.
     */
    Context context;
    PreferenceHelper prefs;
    /**
     * Reset and set on every broadcast by the slot search, then read by scheduleAlarm to move the
     * alarm one day ahead.
     */
    boolean yarin = false;

    @Override
    public void onReceive(Context paramContext, Intent intent) {
        context = paramContext;

        prefs = new PreferenceHelper(context);

        if (intent.getAction().equals("example.intent.alarmical")) {
            Intent niyet = new Intent(paramContext, NamazAlarmActivity.class);
            niyet.putExtra("rawid", intent.getIntExtra("rawid", 0));
            niyet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(niyet);
        }
        String simdikiZaman = PrayerTimesManager.currentTime();
        String[] saat = simdikiZaman.split(":");
        // Converts the "HH:mm" clock text into minutes since midnight, the same unit as slot
        // minutes; for example "14:35" gives 14*60+35 = 875.
        int simdikiDakika = Integer.parseInt(saat[0]) * 60 + Integer.parseInt(saat[1]);

        ArrayList<AlarmSlot> slotlar = createAlarmSlots(paramContext);

        // 0 serves as "no slot found yet"; both the slot 6 fallback and the final scheduling check
        // test for it.
        int kurulacakDakika = 0;
        int rawId = 0;
        yarin = false;

        // Only indices 0 to 5 are searched. For each slot the primary time is tried before the
        // second time, and the first one still ahead of the current minute wins. Example: at 875,
        // a slot enabled at 900 gives 900 (15:00) with that slot's soundId.
        for (int a = 0; a < slotlar.size() - 1; ++a) {

            AlarmSlot slot = slotlar.get(a);
            Logger.logError("alarm", "bakınlan id :" + a);
            if (slot.enabled && simdikiDakika < slot.minutes) {
                kurulacakDakika = slot.minutes;
                rawId = slot.soundId;
                break;
            } else if (slot.secondEnabled && simdikiDakika < slot.secondMinutes) {
                kurulacakDakika = slot.secondMinutes;
                rawId = slot.secondSoundId;
                break;
            }
        }

        // Nothing later today matched, so slot 6 supplies the time and yarin is set. Its second
        // time is used only when the primary left the value at 0.
        if (kurulacakDakika==0) {
            //yarının ımsaka bakalım
            AlarmSlot slot = slotlar.get(slotlar.size()-1);
            if (slot.enabled) {
                yarin = true;
                kurulacakDakika = slot.minutes;
                rawId = slot.soundId;
                // A negative slot time is wrapped into today, or tomorrow if already passed. For
                // example, -30 becomes 1410, which is 23:30.
                if(kurulacakDakika<0)
                {
                    kurulacakDakika+=1440;
                    yarin=kurulacakDakika<=simdikiDakika;
                }

            }
            if (slot.secondEnabled && kurulacakDakika==0) {
                yarin = true;
                kurulacakDakika = slot.secondMinutes;
                rawId = slot.secondSoundId;
            }
        }

        if (MenuData.DEBUG) {
            int kurulacakDakikaMinute = kurulacakDakika % 60;
            int kurulacakDakikaHour = kurulacakDakika / 60;

            Logger.logError("alarmkurulacakDakika", (yarin ? "Yarın " : "Bugün ") + kurulacakDakikaHour + ":" + kurulacakDakikaMinute);
        }
        // The previous alarm is always cancelled first, so when the time or sound id is not
        // positive, no alarm remains pending.
        cancelAlarm();
        if (kurulacakDakika > 0 && rawId > 0) {
            scheduleAlarm(kurulacakDakika, rawId);

        }


    }

    /**
     * Matches the scheduled PendingIntent by component, action and request code 123. Extras play
     * no part in that match, so the cancel works without rawid.
     */
    private void cancelAlarm() {
        Intent intent = new Intent(context, NamazAlarmReceiver.class);
        intent.setAction("example.intent.alarmical");
        PendingIntent sender;
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Builds seven slots, passing each index 0 to 6 to AlarmSlot together with the context.
     */
    private ArrayList<AlarmSlot> createAlarmSlots(Context c) {
        ArrayList<AlarmSlot> slotlar = new ArrayList<>();
        for (int a = 0; a < 7; ++a) {
            AlarmSlot slot = new AlarmSlot(a, c);
            slotlar.add(slot);
        }
        return slotlar;
    }

    /**
     * Example: 1410 gives hour 23 and minute 30, set on today's date; when yarin is set, the date
     * moves forward one day.
     */
    private void scheduleAlarm(int minuteOfDay, int soundId) {
        int dakika = minuteOfDay % 60;
        int saat = minuteOfDay / 60;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, saat);
        calendar.set(Calendar.MINUTE, dakika);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are zeroed. The hour, minute and optionally the day change.
        if (yarin) calendar.add(Calendar.DATE, 1);

        Intent intent = new Intent(context, NamazAlarmReceiver.class);
        intent.putExtra("rawid", soundId);
        intent.setAction("example.intent.alarmical");
        PendingIntent sender;
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.S) {
            // CANCEL_CURRENT as below S: the PendingIntent cancelAlarm made (no rawid) is replaced.
            sender = PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            sender = PendingIntent.getBroadcast(context, 123, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // On M and later, setExactAndAllowWhileIdle lets the RTC_WAKEUP alarm fire during idle
        // mode; earlier versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 12 and later without exact-alarm permission, nothing is scheduled. The
            // user gets a toast and the permission screen, and the return also skips
            // updateDataIfNeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                Toast.makeText(context, context.getText(StringRes.exactAlarmMessage), Toast.LENGTH_LONG).show();
                AlarmManager alarmMgr = context.getSystemService(AlarmManager.class);
                if (!alarmMgr.canScheduleExactAlarms()) {
                    Intent niyet = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    niyet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(niyet);
                }
                return;
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }


        updateDataIfNeeded();
    }

    // Refreshes the data once per day when a network connection is available
    private synchronized void updateDataIfNeeded() {
        String today = PrayerTimesManager.getDateString(0);
        String lastUpdateDate = this.prefs.preferences.getString(
                "PREF_GUNCELLEME_YAPILAN_TARIH", "");

        // With the default "" for a missing stored date, any non-empty date string for today
        // counts as needing an update.
        boolean needsUpdate = !today.equals(lastUpdateDate);

        if (needsUpdate && PrayerTimesManager.isNetworkConnected(context)) {

            // Every callback of this listener is empty, so no outcome of the update is handled
            // inside this receiver.
            PrayerLoadListener listener = new PrayerLoadListener() {
                @Override
                public void onCitiesLoaded(ArrayList<LocationItem> cities) {}

                @Override
                public void onCountriesLoaded(ArrayList<LocationItem> countries) {}

                @Override
                public void onDistrictsLoaded(ArrayList<LocationItem> districts) {}

                @Override
                public void onResult(boolean success) {}
            };

            AlarmController controller = new AlarmController(
                    context, listener);
            controller.start();
        }
    }
}
