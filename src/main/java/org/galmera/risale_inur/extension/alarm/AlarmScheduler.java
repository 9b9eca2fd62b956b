/*
 * Books and cancels exact alarms that deliver broadcasts to AlarmGenelReceiver, one intent action
 * per alarm kind. Each kind builds its intent and passes it to scheduleAlarm with an id that
 * becomes the PendingIntent request code. A cancel must rebuild an intent with the same component,
 * action and id, because PendingIntent matching ignores extras. Each booked id is also kept in a
 * JSON array in the default SharedPreferences under the package name plus ":alarms". An id is
 * added after a booking succeeds and removed on cancel.
 */
package org.galmera.risale_inur.extension.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.json.JSONArray;

public class AlarmScheduler {

    public static class AlarmTypes  {
        public void onAlarmTypeSet(Context context) {
        }

        public static class PlanAlarm
        {

            /**
             * Books the plan's next reminder: its hour and minute, on the next day whose bit is set in
             * reminderDays (bit 0 Saturday, bit 1 Sunday ... bit 6 Friday; 127 every day). A plan
             * with no reminder days or time books nothing.
             */
            public static boolean schedulePlan(Context context, HabitRecord plan) {
                if (plan == null || plan.reminderDays == null || plan.reminderDays == 0 || plan.reminderHour == null) return false;
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, plan.reminderHour);
                calendar.set(Calendar.MINUTE, plan.reminderMin == null ? 0 : plan.reminderMin);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Using <= also pushes an alarm for exactly now to the next day, so it never fires
                // at once.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1);
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 maps Saturday to 0 and
                // Friday to 6, and >> binds tighter than &. Example: reminderDays is 2, meaning
                // Sunday only, and it is Friday after the hour, so the search starts on Saturday.
                // Bit 0 is clear there, so it steps to Sunday, where bit 1 is set.
                for (int i = 0; i < 7 && (plan.reminderDays >> (calendar.get(Calendar.DAY_OF_WEEK) % 7) & 1) == 0; i++)
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                Intent intent = new Intent(context, AlarmGenelReceiver.class);
                intent.setAction("said.intent.broadcastplanlayici");
                intent.putExtra("nid", plan.getid());
                intent.putExtra("adi", plan.getBaslik());
                // The plan id is the request code, the same one cancelPlan uses to match this
                // alarm.
                return scheduleAlarm(context, intent, plan.getid(), calendar);
            }

            public static void cancelPlan(Context context, int nid) {
                Intent intent = new Intent(context, AlarmGenelReceiver.class);
                intent.setAction("said.intent.broadcastplanlayici");
                cancelAlarm(context, intent, nid);
            }
        }
        public static class ReminderAlarm
        {

            public static void cancelReminder(Context context, int nid) {
                Intent intent = new Intent(context, AlarmGenelReceiver.class);
                intent.setAction("said.intent.broadcasthatirlatici");

                cancelAlarm(context, intent, nid);
            }
        }

        public static class RepeatAlarm
        {



            /**
             * Only the third hyphen-separated token of carpan, the day of month, is used. It is
             * placed in the current month and year at the current clock time. Steps of 1, 3, 7,
             * 30, 90, 210 and 450 days are then added in turn, for cumulative offsets of 1, 4, 11,
             * 41, 131, 341 and 791, and the first future result is booked. Reusing nid replaces
             * any earlier alarm of this action.
             */
            public static boolean scheduleRepeat(Context context, String carpan, int nid) {

                String[] tokens = carpan.split("-");

                int gun = Integer.parseInt(tokens[2]);

                Calendar takvim = Calendar.getInstance();
                takvim.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a day beyond the month's end rolls over; day
                // 31 in a 30-day month becomes the 1st of the next.
                takvim.set(Calendar.DATE, gun);

                long anlikzm = System.currentTimeMillis();

                // Step through the repetition intervals until the alarm time lies in the future
                for (int i = 0; i < 7; i++) {


                    if (i == 0) {
                        takvim.add(Calendar.DAY_OF_YEAR, 1);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }
                    if (i == 1) {
                        takvim.add(Calendar.DAY_OF_YEAR, 3);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }
                    if (i == 2) {
                        takvim.add(Calendar.DAY_OF_YEAR, 7);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }
                    if (i == 3) {
                        takvim.add(Calendar.DAY_OF_YEAR, 30);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }
                    if (i == 4) {
                        takvim.add(Calendar.DAY_OF_YEAR, 90);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }
                    if (i == 5) {
                        takvim.add(Calendar.DAY_OF_YEAR, 210);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }
                    if (i == 6) {
                        takvim.add(Calendar.DAY_OF_YEAR, 450);
                        if (anlikzm < takvim.getTimeInMillis())
                            break;
                    }


                }

                if (anlikzm < takvim.getTimeInMillis()) {

                    Intent intent = new Intent(context, AlarmGenelReceiver.class);
                    intent.putExtra("notiid", nid);
                    // Sends carpan back unchanged, so the receiver passes the same base day on the
                    // next firing and the computation reaches the following step.
                    intent.putExtra("tarih", carpan);
                    intent.setAction("said.intent.broadcasttekrar");
                    return scheduleAlarm(context, intent, nid, takvim);
                }
                return true;
            }

            public static void cancelRepeat(Context context, int nid) {
                Intent intent = new Intent(context, AlarmGenelReceiver.class);
                intent.setAction("said.intent.broadcasttekrar");
                cancelAlarm(context, intent, nid);
            }
        }


        public static class ReadingAlarm
        {

            /**
             * The id is time with its colon removed, so "07:30" and "7:30" both give 730, and each
             * clock time keeps one alarm.
             */
            public static boolean scheduleReadingAlarm(Context context, String time) {
                String[] tok = time.split(":");


                int hourOfDay = Integer.parseInt(tok[0]);
                int minute = Integer.parseInt(tok[1]);

                int nid = Integer.parseInt(time.replace(":", ""));

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                // A time already past today moves to tomorrow; milliseconds are not cleared, so
                // the current millisecond offset stays.
                if (System.currentTimeMillis() > calendar.getTimeInMillis())
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                Intent intent = new Intent(context, AlarmGenelReceiver.class);
                intent.setAction("said.intent.broadcastokumaalarmi");
                return scheduleAlarm(context, intent,nid, calendar);
            }
        }
    }


    /**
     * Books an exact RTC_WAKEUP alarm at calendar's time and records id. It returns false only
     * when Android 12 or later lacks the exact-alarm grant.
     */
    public static boolean scheduleAlarm(Context context, Intent intent, int id, Calendar calendar) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android 12 a PendingIntent must declare mutability. cancelAlarm uses the same
        // mutability; here the extras of an existing PendingIntent are also replaced.
        final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;

        // Before Android 12, FLAG_CANCEL_CURRENT drops any matching PendingIntent and creates a
        // new one carrying these extras.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, intent, flag);

        // From Android 6, setExactAndAllowWhileIdle lets the alarm fire during Doze; older
        // versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // From Android 12 exact alarms need the user's grant. Without it the settings screen
            // opens, nothing is booked and the id is not recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                Toast.makeText(context, context.getText(R.string.alarmizniver), Toast.LENGTH_LONG).show();
                if (!context.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
                    Intent intentset = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    intentset.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentset);
                }
                return false;
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            }

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
        // saveAlarmId skips an id that is already stored.
        saveAlarmId(context,id);
        return true;
    }

    /**
     * Without FLAG_NO_CREATE, getBroadcast returns a PendingIntent even if none was booked, so
     * cancelling an unbooked id still runs and only drops the id from the list.
     */
    public static void cancelAlarm(Context context, Intent intent, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, id, intent, flag);
        alarmManager.cancel(alarmIntent);
        alarmIntent.cancel();
        // The list holds bare ids, so the id is removed whichever action was cancelled.
        removeAlarmId(context,id);

    }


    /**
     * A missing key reads as "[]" and gives an empty list; on a JSON error, the ids read before it
     * are returned.
     */
    private static List<Integer> loadAlarmIds(Context context) {
        List<Integer> items = new ArrayList<>();

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            JSONArray arr = new JSONArray(sp.getString(context.getPackageName() + ":alarms", "[]"));

            for (int i = 0; i < arr.length(); i++) {
                items.add(arr.getInt(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return items;
    }

    private static void removeAlarmId(Context context,int id) {
        List<Integer> currentList = loadAlarmIds(context);
        // Integer == int unboxes, so values are compared; remove(i) with an int removes by
        // position. Ids added by saveAlarmId are unique, so at most one entry matches.
        for(int i=0;i<currentList.size();i++) {
            if(currentList.get(i)==id) {
                currentList.remove(i);
            }
        }

        storeAlarmIds(context,currentList);
    }

    private static void saveAlarmId(Context context,int id) {
        List<Integer> currentList = loadAlarmIds(context);
        if (currentList.contains(id)) return;

        currentList.add(id);
        storeAlarmIds(context,currentList);
    }

    private static void storeAlarmIds(Context context,List<Integer> ids) {
        JSONArray arr = new JSONArray();

        for (Integer id : ids) arr.put(id);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();

        e.putString(context.getPackageName() + ":alarms", arr.toString());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate loadAlarmIds sees the new list.
        e.apply();
    }
}
