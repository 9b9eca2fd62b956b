package habitscreen;

import app.habit.HabitAppComponent;
import app.util.Clock;
import events.HabitAlarm;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitRootView;

/**
 * The parts of one habit screen: its view, its presenter and the controller that runs the
 * screen's actions (toggling today's check through the app's habit change runner).
 */
public class HabitScreenComponent {
    private final ShowHabitRootView rootView;
    private final HabitScreenPresenter presenter;
    private final ShowHabitRootView.Controller controller;

    public HabitScreenComponent(HabitAppComponent appComponent, HabitScreenModule module) {
        rootView = new ShowHabitRootView(module.activity);
        presenter = new HabitScreenPresenter(module.activity, module.habit, rootView);
        controller = () -> appComponent.getReminderScheduler()
                .schedule(new HabitAlarm(module.habit, Clock.now()), module.habit.getReminder());
    }

    public ShowHabitRootView getRootView() {
        return rootView;
    }

    public HabitScreenPresenter getPresenter() {
        return presenter;
    }

    public ShowHabitRootView getScreen() {
        return rootView;
    }

    public ShowHabitRootView.Controller getController() {
        return controller;
    }
}
