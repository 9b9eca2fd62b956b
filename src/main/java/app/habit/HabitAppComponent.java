/*
 * Creates each shared habit part on first request and returns that same instance afterwards. Every
 * getter is synchronized, so concurrent first calls make only one instance.
 */
package app.habit;

import android.content.Context;

import app.data.HabitListManager;
import app.widget.HabitComponent;
import app.widget.WidgetHabitStore;
import presentation.DataCache;
import reminders.ReminderManager;
import settings.ChartSettings;
import utils.EventSource;

/**
 * The habit parts shared by the whole app: the habit list cache, the runner of habit changes, the
 * habit settings and the habit widgets' store.
 */
public class HabitAppComponent {
    private final Context context;
    private DataCache listCache;
    private ReminderManager reminderScheduler;
    private HabitComponent preferences;
    private WidgetHabitStore widgetHabitStore;
    private ChartSettings chartSettings;

    public HabitAppComponent(Context context) {
        // Only the application context is kept, so the parts made later are not tied to the
        // Activity or Service that created this component.
        this.context = context.getApplicationContext();
    }

    public synchronized DataCache getListCache() {
        if (listCache == null) {
            listCache = new DataCache();
            // Loaded once when created; later calls return the cache without refreshing it.
            listCache.refresh();
        }
        return listCache;
    }

    public HabitListManager getHabitList() {
        // Goes through getListCache, so the first call here also creates and fills the cache.
        return getListCache().getHabitList();
    }

    public synchronized ReminderManager getReminderScheduler() {
        // The scheduler gets its own new EventSource.
        if (reminderScheduler == null) reminderScheduler = new ReminderManager(context, new EventSource());
        return reminderScheduler;
    }

    public synchronized HabitComponent getPreferences() {
        if (preferences == null) preferences = new HabitComponent(context);
        return preferences;
    }

    public synchronized WidgetHabitStore getWidgetHabitStore() {
        if (widgetHabitStore == null) widgetHabitStore = new WidgetHabitStore(context);
        return widgetHabitStore;
    }

    public synchronized ChartSettings getChartSettings() {
        if (chartSettings == null) chartSettings = new ChartSettings(context);
        return chartSettings;
    }
}
