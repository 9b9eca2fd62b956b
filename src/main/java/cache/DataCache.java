package cache;

import android.content.Context;

import app.habit.HabitAppComponent;

/**
 * Application-wide cache of the habit planner, created on first use by
 * MyApplication.getDataCache() and closed when the application ends. It holds the habit
 * tracker's component (habit list, list cache, reminders, widget store, settings), made once.
 */
public class DataCache {

    private Context context;
    private HabitAppComponent component;

    public DataCache(Context context) {
        this.context = context;
    }

    public synchronized HabitAppComponent getComponent() {
        if (component == null) {
            component = new HabitAppComponent(context);
        }
        return component;
    }

    public void close() {
        component = null;
        context = null;
    }
}
