/*
 * Returns a new CreateHabitDialog on each createEditor call, with no arguments set.
 */
package app.habit.factory;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.edit.CreateHabitDialog;

public class HabitEditorFactory {

    public CreateHabitDialog createEditor() {
        return new CreateHabitDialog();
    }

}
