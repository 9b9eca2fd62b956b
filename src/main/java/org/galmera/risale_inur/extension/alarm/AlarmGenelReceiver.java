/*
 * Receives the app's alarm broadcasts and turns each known action into a full-screen activity. The
 * reading-time action blanks a stored preference and opens its screen. The repeat action books its
 * next step through AlarmScheduler and shows its screen at most once a day. The plan action opens
 * the plan screen and books the plan's next reminder, so repeat and plan alarms renew themselves
 * on each firing, while an action with no matching case does nothing.
 */
package org.galmera.risale_inur.extension.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.ui.activity.alarm.AlarmOkumaPlaniActivity;
import org.galmera.risale_inur.ui.activity.alarm.AlarmOkumaSuresiBittiActivity;
import org.galmera.risale_inur.ui.activity.alarm.AlarmTekrarActivity;

import actions.IntentActions;
import app.core.PrefsManager;
import app.data2.Logger;

public class AlarmGenelReceiver extends BroadcastReceiver {
    PrefsManager prefs = PrefsManager.getInstance();

    Context context;


    @Override

    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Logger.logError("alarm", "AlarmGenelReceiver tetiklendi");

        switch (intent.getAction()) {
            case "said.intent.broadcastokumaalarmi":
                // commit() writes synchronously, so the blank value is stored before the screen
                // starts.
                prefs.editor.putString("okumaalarmi", "").commit();

                Intent intentabogestir = new Intent(context, AlarmOkumaSuresiBittiActivity.class);

                // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
                // with SINGLE_TOP reuses an open instance of the screen instead of stacking a
                // second one.
                intentabogestir.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                context.startActivity(intentabogestir);
                break;
            case "said.intent.broadcasttekrar":

                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String bugun = dateFormat.format(date);

                // Books the next step from the same date string so the chain continues after
                // this firing, also when another chain has already shown the screen today.
                AlarmScheduler.AlarmTypes.RepeatAlarm.scheduleRepeat(context, intent.getStringExtra("tarih"), intent.getIntExtra("notiid", 0));
                // The key holds the date but no notiid, so one shown screen per day covers every
                // repeat id; the next day's date forms a new key that reads false.
                if (!prefs.preferences.getBoolean("tbuguncaldimi" + bugun, false)) {
                    int notiid = intent.getIntExtra("notiid", 0);
                    String tarih = intent.getStringExtra("tarih");
                    Intent intentteknoti = new Intent(context, AlarmTekrarActivity.class);

                    intentteknoti.putExtra("tarih", tarih);
                    intentteknoti.putExtra("notiid", notiid);

                    intentteknoti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intentteknoti);
                    // apply() updates the in-memory preferences at once, so a later firing in the
                    // same process that day already reads true.
                    prefs.editor.putBoolean("tbuguncaldimi" + bugun, true).apply();
                }

                break;

            // Opens the repeat screen with the id only: no tarih extra, no rescheduling and no
            // daily flag.
            case IntentActions.REPEAT_REMINDER:
                Intent intentertele = new Intent(context, AlarmTekrarActivity.class);
                intentertele.putExtra("notiid", intent.getIntExtra("notiid", 0));
                intentertele.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentertele);
                break;

            case "said.intent.broadcastplanlayici":
                int nid = intent.getIntExtra("nid", 0);
                Intent intentathatirla = new Intent(context, AlarmOkumaPlaniActivity.class);

                String adi = intent.getStringExtra("adi");
                intentathatirla.putExtra("adi", adi);
                intentathatirla.putExtra("nid", nid);
                intentathatirla.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentathatirla);
                clearNotification(nid);
                // Books the same plan's next occurrence; if schedulePlan finds no record, days or
                // hour, nothing is booked and the chain stops here.
                AlarmScheduler.AlarmTypes.PlanAlarm.schedulePlan(context, HabitRecord.get(nid));
                break;


        }


    }


    private void clearNotification(int notiid) {

    }


}
