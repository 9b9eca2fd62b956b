/*
 * schedule changes the in-memory habit first, then the Repetitions rows, then today's plan record,
 * and only after that notifies. start and stop register and unregister a single date-change
 * receiver, and the dateReceiver field records whether it is registered.
 */
package reminders;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.greenrobot.eventbus.EventBus;

import app.data.Habit;
import events.HabitAlarm;
import events.HabitChangedEvent;
import utils.EventSource;

/**
 * Runs the habit changes (a HabitAlarm toggles the habit's check on its day, in table Repetitions,
 * and for today also the plan's "done today" flag) and posts a HabitChangedEvent with it; while
 * started, tells the event source when the date changes so the screen redraws.
 */
public class ReminderManager {
    private final Context context;
    private final EventSource eventSource;
    private BroadcastReceiver dateReceiver;

    public ReminderManager(Context context, EventSource eventSource) {
        // Using the application context means no Activity is kept alive while the receiver stays
        // registered.
        this.context = context.getApplicationContext();
        this.eventSource = eventSource;
    }

    public void schedule(HabitAlarm alarm, Object refreshKey) {
        Habit habit = alarm.habit;
        if (habit == null || habit.getId() == null) return;
        // checked is true when the timestamp was not yet in the set. So a toggle on an unchecked
        // day checks it, and a toggle on a checked day unchecks it.
        boolean checked = !habit.getRepetitions().contains(alarm.timestamp);
        if (checked) habit.getRepetitions().add(alarm.timestamp);
        else habit.getRepetitions().remove(alarm.timestamp);
        long day = Habit.truncate(alarm.timestamp);
        // Deleting first and then inserting only when checked leaves at most one row per habit and
        // day; unchecking just removes the row.
        Cache.openDatabase().delete("Repetitions", "habit = ? AND timestamp = ?",
                new String[]{String.valueOf(habit.getId()), String.valueOf(day)});
        if (checked) {
            ContentValues values = new ContentValues();
            values.put("habit", habit.getId());
            values.put("timestamp", day);
            Cache.openDatabase().insert("Repetitions", null, values);
        }
        // The plan record's flag changes only when the toggled day is today, comparing truncated
        // day values.
        if (day == habit.getCheckmarks().getToday()) {
            HabitRecord record = HabitRecord.get(habit.getId());
            if (record != null) {
                record.setBugunYapildi(checked);
                record.save();
            }
        }
        // The post goes through a main-looper Handler, so the event is sent from the main thread
        // after schedule returns, whatever thread called it.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new HabitChangedEvent(alarm)));
    }

    public void start() {
        // A repeated start without stop does nothing, so the receiver is never registered twice;
        // with no event source nothing is registered.
        if (dateReceiver != null || eventSource == null) return;
        dateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                eventSource.notifyListeners();
            }
        };
        context.registerReceiver(dateReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    public void stop() {
        if (dateReceiver == null) return;
        context.unregisterReceiver(dateReceiver);
        // Clearing the field lets a later start register again and turns a repeated stop into a
        // no-op.
        dateReceiver = null;
    }
}
