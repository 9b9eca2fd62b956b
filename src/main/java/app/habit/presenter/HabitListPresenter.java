/*
 * Routes taps and long taps on the habit list to one of two strategies held in strategy. Default
 * mode reports a tapped habit as removed, while toggle mode flips item selection in
 * HabitListModel. updateStrategy picks the mode from whether the model's selection is empty, and
 * ListCallbacks are told of mode changes. Drags and completion events are forwarded to the
 * ListListener.
 */
package app.habit.presenter;

import app.data.Habit;

import model.HabitListModel;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views.HabitCardListView;

/**
 * Strategy pattern impl for flexible habit list according to selection state.
 */
public class HabitListPresenter implements HabitCardListView.HabitCardListCallbacks {

    private ListListener listener;
    private final HabitListModel model;

    /**
     * Current mode: it is swapped on selection changes and replaced by a fresh default object on
     * reset.
     */
    private ItemStrategy strategy;

    private ListCallbacks callbacks;

    /**
     * Shared instances; notifySelectionState compares strategy with toggleStrategy by identity.
     */
    private final ItemStrategy defaultStrategy = new DefaultItemStrategy();
    private final ItemStrategy toggleStrategy = new ToggleItemStrategy();

    public HabitListPresenter(HabitListModel model) {
        this.model = model;
        this.strategy = new DefaultItemStrategy();
    }

    private interface ItemStrategy {
        void onTap(int position);

        boolean onLongTap(int position);
    }

    public interface ListCallbacks {
        void onSelectionChanged();

        void onExitSelectionMode();

        void onEnterSelectionMode();
    }

    public interface ListListener extends HabitActionPresenter.ActionListener {
        void onMoved(Habit fromHabit, Habit toHabit);

        void onRemoved(Habit habit);
    }

    /**
     * Mode used while nothing is selected.
     */
    class DefaultItemStrategy implements ItemStrategy {
        @Override
        public void onTap(int position) {
            Habit habit = model.getHabit(position);
            if (listener != null) {
                listener.onRemoved(habit);
            }
        }

        /**
         * Toggles the item, then sets toggle mode unconditionally and reports onSelectionChanged.
         */
        protected void activateSelection(int position) {
            updateStrategy(position);
            strategy = toggleStrategy;

            if (callbacks != null) callbacks.onSelectionChanged();
        }

        @Override
        public boolean onLongTap(int position) {
            activateSelection(position);
            return true;
        }
    }

    /**
     * Mode used while items are selected. Each tap or long tap flips one item, then reports
     * entering or leaving selection mode depending on whether any selection remains.
     */
    class ToggleItemStrategy implements ItemStrategy {

        @Override
        public void onTap(int position) {
            updateStrategy(position);
            notifySelectionState();
        }

        protected void notifySelectionState() {
            if (callbacks != null) {
                if (strategy == toggleStrategy) {
                    callbacks.onEnterSelectionMode();
                } else callbacks.onExitSelectionMode();
            }
        }

        @Override
        public boolean onLongTap(int position) {
            updateStrategy(position);
            notifySelectionState();
            return true;
        }

    }

    protected void updateStrategy(int position) {
        model.toggleSelection(position);

        // Example: deselecting the last selected item empties the selection and switches back to
        // default mode.
        strategy = model.isSelectionEmpty() ? defaultStrategy : toggleStrategy;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // A drop on the same position changes nothing, so the selection is left as is.
        if (fromPosition == toPosition) return;

        // Any real move clears the selection first.
        resetStrategy();

        // Read before moveHabit so the habits at both original positions are reported.
        Habit fromHabit = model.getHabit(fromPosition);
        Habit toHabit = model.getHabit(toPosition);

        model.moveHabit(fromPosition, toPosition);

        if (listener != null) {
            listener.onMoved(fromHabit, toHabit);
        }
    }

    @Override
    public void onTap(int position) {
        strategy.onTap(position);
    }

    @Override
    public void onLongTap(int position) {
        // The strategy's return value is dropped.
        strategy.onLongTap(position);
    }

    @Override
    public void onCompleted(Habit habit, long habitId) {
        if (listener != null) listener.onCompleted(habit, habitId);
    }

    @Override
    public void onCancelled() {
        if (listener != null) listener.onCancelled();
    }

    public void reset() {
        resetStrategy();
    }

    private void resetStrategy() {
        model.clearSelection();
        strategy = new DefaultItemStrategy();

        if (callbacks != null) {
            callbacks.onExitSelectionMode();
        }
    }

    public void setListener(ListListener listener) {
        this.listener = listener;
    }

    public void setCallbacks(ListCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
