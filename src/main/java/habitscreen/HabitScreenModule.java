package habitscreen;

import android.app.Activity;

import app.data.Habit;

/**
 * The activity and the habit of one habit screen.
 */
public class HabitScreenModule {
    final Activity activity;
    final Habit habit;

    public HabitScreenModule(Activity activity, Habit habit) {
        this.activity = activity;
        this.habit = habit;
    }
}
