/*
 * Relays completion and cancellation from a habit card to an optional listener. On completion it
 * first tells the attached HabitCardView which habit id was toggled. Both the listener and the
 * view may be absent and are null-checked.
 */
package app.habit.presenter;

import app.data.Habit;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views.HabitCardView;

public class HabitCardPresenter implements HabitCardView.HabitCardCallbacks{

    private HabitCardActionListener listener;
    private HabitCardView cardView;

    @Override
    public void onCompleted(Habit habit, long habitId) {
        if (cardView != null) cardView.onToggle(habitId);
        if (listener != null) listener.onCompleted(habit, habitId);
    }

    @Override
    public void onCancelled() {
        if (listener != null) listener.onCancelled();
    }

    /**
     * Adds nothing to the action listener contract.
     */
    public interface HabitCardActionListener extends HabitActionPresenter.ActionListener {
    }

    public void setListener(HabitCardActionListener listener) {
        this.listener = listener;
    }

    public void setCardView(HabitCardView cardView) {
        this.cardView = cardView;
    }
}
