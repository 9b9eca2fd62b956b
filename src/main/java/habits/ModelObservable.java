package habits;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the listeners of one model object and tells them when it changed.
 */
public class ModelObservable {
    public interface HabitListener {
        void onHabitChanged();
    }

    private final List<HabitListener> listeners = new LinkedList<>();

    public synchronized void addListener(HabitListener l) {
        listeners.add(l);
    }

    public synchronized void removeListener(HabitListener l) {
        listeners.remove(l);
    }

    public synchronized void notifyListeners() {
        for (HabitListener l : new LinkedList<>(listeners)) l.onHabitChanged();
    }
}
