package utils;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells its listeners to redraw (e.g. when the day changes or the data was reloaded).
 */
public class EventSource {
    public interface Listener {
        void postRedraw();
    }

    private final List<Listener> listeners = new LinkedList<>();

    public synchronized void addListener(Listener l) {
        listeners.add(l);
    }

    public synchronized void removeListener(Listener l) {
        listeners.remove(l);
    }

    public void notifyListeners() {
        List<Listener> copy;
        synchronized (this) {
            copy = new LinkedList<>(listeners);
        }
        for (Listener l : copy) l.postRedraw();
    }
}
