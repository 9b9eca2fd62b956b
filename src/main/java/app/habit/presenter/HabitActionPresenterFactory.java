/*
 * Creates HabitActionPresenter objects, fetching a HabitComponent from the provider on every
 * create call so callers pass only the habit and its id.
 */
package app.habit.presenter;

import app.data.Habit;
import app.widget.HabitComponent;

import javax.inject.Provider;

public final class HabitActionPresenterFactory {
    private final Provider<HabitComponent> repositoryProvider;

    public HabitActionPresenterFactory(Provider<HabitComponent> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public HabitActionPresenter create(Habit habit, long habitId) {
        return new HabitActionPresenter(repositoryProvider.get(), habit, habitId);
    }
}
