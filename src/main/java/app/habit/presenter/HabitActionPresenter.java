/*
 * Turns taps on a habit's check control into completion or cancellation events. toggle asks
 * HabitComponent whether toggling is enabled, then either flips the attached CheckView and reports
 * completion, or reports cancellation. The listener and the CheckView are optional and set after
 * construction, so each is null-checked.
 */
package app.habit.presenter;

import app.data.Habit;
import app.widget.HabitComponent;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views.CheckView;

@AutoFactory
public class HabitActionPresenter {

    private final HabitComponent repository;
    private ActionListener listener;
    private Habit habit;
    private long habitId;
    private CheckView cardView;

    public HabitActionPresenter(@Provided HabitComponent repository, Habit habit, long habitId) {
        this.habit = habit;
        this.habitId = habitId;
        this.repository = repository;
    }

    public interface ActionListener {
        void onCompleted(Habit habit, long habitId);

        void onCancelled();
    }

    public void toggle() {
        // When toggling is disabled, a tap reports a cancel instead of flipping the check.
        if (repository.isToggleEnabled()) notifyCompleted();
        else notifyCancelled();
    }

    public void notifyCompleted() {
        if (cardView != null) cardView.toggle();
        if (listener != null) listener.onCompleted(habit, habitId);
    }

    /**
     * A long press always completes and skips the isToggleEnabled check; returning true marks the
     * press as handled.
     */
    public boolean onLongPress() {
        notifyCompleted();
        return true;
    }

    public void notifyCancelled() {
        if (listener != null) listener.onCancelled();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setCardView(CheckView cardView) {
        this.cardView = cardView;
    }
}
