/*
 * Lays out one card as a row: the name takes the spare width and the check sits at the end.
 * setHabit fills both from a habit and remembers that habit; onToggle then flips the check only
 * when the id it receives matches that habit.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.Habit;
import app.habit.presenter.HabitActionPresenter;

/**
 * One habit card: the habit's name and today's check.
 */
public class HabitCardView extends LinearLayout {

    public interface HabitCardCallbacks extends HabitActionPresenter.ActionListener {
    }

    private final TextView label;
    private final CheckView checkView;
    private Habit habit;

    public HabitCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkView = new CheckView(context);
        addView(checkView);
    }

    /**
     * Shows today's value as the check's state; until this is called, onToggle does nothing.
     */
    public void setHabit(Habit habit) {
        this.habit = habit;
        label.setText(habit.getName());
        checkView.setValue(habit.getCheckmarks().getTodayValue());
    }

    /** Shows the toggled check of the card's habit. */
    public void onToggle(long habitId) {
        // The null checks come first because unboxing a null Long id would throw. Before setHabit,
        // or for a habit that has no id, nothing changes.
        if (habit != null && habit.getId() != null && habit.getId() == habitId) checkView.toggle();
    }
}
