/*
 * A builder that collects the app component and activity module, then creates the HabitComponent.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list;

import app.habit.HabitAppComponent;
import base.ActivityModule;
import presentation.HabitComponent;

/**
 * Builds the parts of the habit list screen from the app's habit component and the activity.
 */
public final class ListHabitsInjector {
    private HabitAppComponent appComponent;
    private ActivityModule activityModule;

    private ListHabitsInjector() {
    }

    public static ListHabitsInjector builder() {
        return new ListHabitsInjector();
    }

    public ListHabitsInjector appComponent(HabitAppComponent appComponent) {
        this.appComponent = appComponent;
        return this;
    }

    public ListHabitsInjector activityModule(ActivityModule activityModule) {
        this.activityModule = activityModule;
        return this;
    }

    public HabitComponent build() {
        // activityModule must be set before build, because its activity is read here.
        return new HabitComponent(appComponent, activityModule.getActivity());
    }
}
