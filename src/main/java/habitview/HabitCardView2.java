/*
 * Card view that renders a Habit and re-renders whenever the habit or its records report a change.
 * Listeners are registered only while the view is attached, and setHabit moves them if the habit
 * is swapped during attachment. Subclasses supply render.
 */
package habitview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import factories.HabitFactory;
import app.data.Habit;
import habits.ModelObservable;

public abstract class HabitCardView2 extends LinearLayout implements ModelObservable.HabitListener {
    private Habit habit;

    public HabitCardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no habit is created, so habit stays null there.
        createHabit();
    }

    private void registerObservers(Habit habit) {
        habit.getObservable().addListener(this);
        habit.getRecords().getObservable().addListener(this);
    }

    private void unregisterObservers(Habit habit) {
        habit.getRecords().getObservable().removeListener(this);
        habit.getObservable().removeListener(this);
    }

    @Override protected void onAttachedToWindow() {
        // In edit mode the method returns before registering listeners, so the null habit is never
        // touched.
        if (isInEditMode()) return;
        super.onAttachedToWindow();
        render();
        registerObservers(habit);
    }

    @Override protected void onDetachedFromWindow() {
        unregisterObservers(habit);
        super.onDetachedFromWindow();
    }

    /**
     * While attached, moves both listeners from the previous habit to the new one before storing
     * it; a detached view registers them when it is attached.
     */
    public void setHabit(Habit habit) {
        if (isAttachedToWindow()) {
            unregisterObservers(this.habit);
            registerObservers(habit);
        }
        this.habit = habit;
    }

    private void createHabit() {
        if (!isInEditMode()) {
            habit = new HabitFactory().create();
        }
    }

    protected abstract void render();

    public Habit getHabit() {
        return habit;
    }

    @Override
    public void onHabitChanged() {
        // Posting defers render to the view's message queue, so it runs on the UI thread after the
        // current callback returns.
        post(this::reloadAfterPost);
    }

    private void reloadAfterPost() {
        render();
    }
}
