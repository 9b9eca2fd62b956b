package factories;

import app.data.Habit;

/**
 * Makes new, unsaved habits.
 */
public class HabitFactory {
    public Habit create() {
        return new Habit();
    }
}
