/*
 * Builds each PendingIntent from an Intent carrying the habit's uri as its data. Opening a habit
 * starts ShowHabitActivity in a new task, and toggling sends a broadcast restricted to this app's
 * package.
 */
package settings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.data.Habit;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitActivity;

/**
 * Makes the PendingIntents of the habit widgets: open the habit, or toggle its check on a day
 * (a broadcast with the habit's uri and the day).
 */
public class ChartSettings {
    public static final String ACTION_TOGGLE_REPETITION = "org.galmera.risale_inur.ACTION_TOGGLE_REPETITION";
    private final Context context;

    public ChartSettings(Context context) {
        this.context = context;
    }

    private static int flags() {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE exists from API 23 and is added only there.
        return PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    public PendingIntent createShowIntent(Habit habit) {
        Intent intent = new Intent(context, ShowHabitActivity.class);
        intent.setData(habit.getUri());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is shared, but the habit's uri is part of Intent matching, so each habit
        // still gets its own PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, flags());
    }

    /**
     * timestamp null means today.
     */
    public PendingIntent createToggleIntent(Habit habit, Long timestamp) {
        Intent intent = new Intent(ACTION_TOGGLE_REPETITION);
        intent.setPackage(context.getPackageName());
        intent.setData(habit.getUri());
        // For today no extra is added.
        if (timestamp != null) intent.putExtra("timestamp", timestamp.longValue());
        // Extras are not part of PendingIntent matching, so the timestamp's hash separates the
        // days of one habit. Long.hashCode is value ^ (value >>> 32), truncated to int; today uses
        // code 0.
        int requestCode = timestamp == null ? 0 : timestamp.hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent, flags());
    }
}
