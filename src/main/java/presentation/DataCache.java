/*
 * Holds a HabitListManager built from the Habits rows in position order, with each habit's
 * reminder and its repetition timestamps from Repetitions. refresh() builds a complete new list on
 * the side and swaps it in under the lock, so getHabitList() returns either the old list or the
 * new one, never a half-built one. After the swap, the listeners of the ModelObservable are
 * notified.
 */
package presentation;

import android.database.Cursor;

import java.util.List;

import app.data.Habit;
import app.data.HabitListManager;
import habits.ModelObservable;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

/**
 * The habits as loaded from the database (table Habits, with their checked days from table
 * Repetitions); refresh() reloads them and tells the listeners.
 */
public class DataCache {
    private HabitListManager habitList = new HabitListManager();
    private final ModelObservable observable = new ModelObservable();

    public synchronized HabitListManager getHabitList() {
        return habitList;
    }

    public ModelObservable getObservable() {
        return observable;
    }

    public void refresh() {
        HabitListManager list = new HabitListManager();
        List<HabitRecord> records = new Select().from(HabitRecord.class).orderBy("position").execute();
        for (HabitRecord record : records) {
            Habit habit = new Habit();
            habit.setId(record.getId());
            habit.setName(record.name);
            // A null colour is stored as 0. A reminder is set only when both hour and minute are
            // present.
            habit.setColor(record.color == null ? 0 : record.color);
            habit.setArchived(record.isArchived());
            if (record.reminderHour != null && record.reminderMin != null)
                habit.setReminder(new Habit.Reminder(record.reminderHour, record.reminderMin));
            // One query per habit, and the cursor is closed after all its rows are read.
            Cursor c = Cache.openDatabase().rawQuery("SELECT timestamp FROM Repetitions WHERE habit = ?",
                    new String[]{String.valueOf(record.getId())});
            while (c.moveToNext()) habit.getRepetitions().add(c.getLong(0));
            c.close();
            list.add(habit);
        }
        synchronized (this) {
            habitList = list;
        }
        // The listeners are called outside the lock, on the thread that called refresh.
        observable.notifyListeners();
    }
}
