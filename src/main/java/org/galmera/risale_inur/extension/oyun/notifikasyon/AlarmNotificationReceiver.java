/*
 * Refreshes the daily goal reminder when a broadcast arrives in the first five minutes after
 * midnight or carries the boot-completed action; any other broadcast is only logged.
 */
package org.galmera.risale_inur.extension.oyun.notifikasyon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.DebugLog;
import app.game.DailyGoalManager;

import java.util.Calendar;
import java.util.Locale;

public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logError("AlarmNotificationReceiver","çalıştı "+intent.getAction());
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // && binds tighter than ||, so the clock test covers 00:00 to 00:04. At 00:03 the reminder
        // refreshes, but at 00:07 it refreshes only on boot completed.
        if (cal.get(Calendar.HOUR_OF_DAY) < 1 && cal.get(Calendar.MINUTE) < 5 || (intent.getAction()!=null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))) {
            DebugLog.logError("AlarmNotificationReceiver","yenilendi "+cal.get(Calendar.HOUR_OF_DAY)+" - "+cal.get(Calendar.MINUTE));
            try {
                new DailyGoalManager().refreshReminder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
