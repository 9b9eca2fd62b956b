package events;

import app.data.Habit;

/**
 * A habit's reminder due at a time; posted (as a HabitChangedEvent payload) when reminders change.
 */
public class HabitAlarm {
    public final Habit habit;
    public final long timestamp;

    public HabitAlarm(Habit habit, long timestamp) {
        this.habit = habit;
        this.timestamp = timestamp;
    }
}
