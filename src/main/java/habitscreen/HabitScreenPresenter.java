/*
 * Binds one habit into a ShowHabitRootView and opens that habit's editor dialog; setScreen and
 * setController only store values, which start then hands to the screen.
 */
package habitscreen;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.data.Habit;
import app.habit.factory.HabitEditorArgs;
import presentation.BasePresenter;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitRootView;

/**
 * Presenter of the habit screen: shows the habit in the screen and opens its edit dialog.
 */
public class HabitScreenPresenter extends BasePresenter {
    private final Activity activity;
    private final Habit habit;
    private final ShowHabitRootView rootView;
    private ShowHabitRootView screen;
    private ShowHabitRootView.Controller controller;

    public HabitScreenPresenter(Activity activity, Habit habit, ShowHabitRootView rootView) {
        this.activity = activity;
        this.habit = habit;
        this.rootView = rootView;
        // The screen starts as the root view, so start works even if setScreen is never called.
        this.screen = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setScreen(ShowHabitRootView screen) {
        this.screen = screen;
    }

    public void setController(ShowHabitRootView.Controller controller) {
        this.controller = controller;
    }

    /**
     * The view is bound before it gets the controller, and the controller passed is null unless
     * setController ran first.
     */
    public void start() {
        screen.bind(habit);
        screen.setController(controller);
    }

    /**
     * The activity must be a FragmentActivity, because the dialog is shown through its support
     * fragment manager under the tag editHabit.
     */
    public void editHabit() {
        new HabitEditorArgs().createWithHabitId(habit)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "editHabit");
    }
}
