/*
 * Builds a HabitEditDialog for a saved habit, passing its id as the long argument habitId; a habit
 * whose getId() is null is rejected with IllegalArgumentException before any dialog is made.
 */
package app.habit.factory;

import android.os.Bundle;

import app.data.Habit;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.edit.HabitEditDialog;

public class HabitEditorArgs {

    public HabitEditDialog createWithHabitId(Habit habit) {
        if (habit.getId() == null) {
            throw new IllegalArgumentException("habit not saved");
        }
        final HabitEditDialog habitDialog = new HabitEditDialog();
        final Bundle extras = new Bundle();
        extras.putLong("habitId", habit.getId());
        habitDialog.setArguments(extras);
        return habitDialog;
    }

}
