/*
 * Collects the app's habit component and the screen module through chained setters, then passes
 * both to a new HabitScreenComponent.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show;

import app.habit.HabitAppComponent;
import habitscreen.HabitScreenComponent;
import habitscreen.HabitScreenModule;

/**
 * Builds the parts of the habit screen from the app's habit component and the screen's habit.
 */
public final class ShowHabitComponents {
    private HabitAppComponent appComponent;
    private HabitScreenModule module;

    /**
     * The constructor is private, so instances come only from builder().
     */
    private ShowHabitComponents() {
    }

    public static ShowHabitComponents builder() {
        return new ShowHabitComponents();
    }

    public ShowHabitComponents appComponent(HabitAppComponent appComponent) {
        this.appComponent = appComponent;
        return this;
    }

    public ShowHabitComponents habitScreenModule(HabitScreenModule module) {
        this.module = module;
        return this;
    }

    /**
     * Each call builds a new component; any part that was never set is passed as null.
     */
    public HabitScreenComponent build() {
        return new HabitScreenComponent(appComponent, module);
    }
}
