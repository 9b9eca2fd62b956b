/*
 * Creates the objects of one habit list screen once per instance and hands them out through
 * getters. The DataCache comes from the app component, while the bus, event source, root view,
 * presenter and reminder manager are created here for this activity. The presenter receives the
 * root view, but its bus, populator and cache setters are not called here.
 */
package presentation;

import android.app.Activity;

import app.habit.HabitAppComponent;
import model.HabitListModel;
import reminders.ReminderManager;
import utils.EventSource;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsRootView;

/**
 * The parts of one habit list screen, made once per activity.
 */
public class HabitComponent {
    private final HabitAppComponent appComponent;
    private final ModelObjectBus modelObjectBus = new ModelObjectBus();
    private final EventSource eventSource = new EventSource();
    private final CachePopulator cachePopulator;
    private final HabitListModel habitListModel;
    private final ListHabitsRootView rootView;
    private final ListPresenter presenter;
    private final ReminderManager reminderManager;

    public HabitComponent(HabitAppComponent appComponent, Activity activity) {
        this.appComponent = appComponent;
        // cachePopulator and habitListModel wrap what getListCache returns, and dataCache() calls
        // getListCache again instead of keeping a reference.
        this.cachePopulator = new CachePopulator(appComponent.getListCache());
        this.habitListModel = new HabitListModel(appComponent.getListCache());
        this.rootView = new ListHabitsRootView(activity, appComponent);
        // The presenter gets the root view created just above, so presenter().getRootView() and
        // rootView() return the same view.
        this.presenter = new ListPresenter(activity, rootView);
        this.reminderManager = new ReminderManager(activity, eventSource);
    }

    public ModelObjectBus modelObjectBus() {
        return modelObjectBus;
    }

    public DataCache dataCache() {
        return appComponent.getListCache();
    }

    public CachePopulator cachePopulator() {
        return cachePopulator;
    }

    public HabitListModel habitListModel() {
        return habitListModel;
    }

    public ListHabitsRootView rootView() {
        return rootView;
    }

    public ListPresenter presenter() {
        return presenter;
    }

    public ReminderManager reminderManager() {
        return reminderManager;
    }

    public EventSource getEventSource() {
        return eventSource;
    }
}
