package app.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list of habits, looked up by id.
 */
public class HabitListManager implements Iterable<Habit> {
    private final List<Habit> habits = new ArrayList<>();

    public void add(Habit habit) {
        habits.add(habit);
    }

    /**
     * Null when no habit has this id.
     */
    public Habit getById(long id) {
        for (Habit h : habits)
            if (h.getId() != null && h.getId() == id) return h;
        return null;
    }

    public int size() {
        return habits.size();
    }

    @Override
    public Iterator<Habit> iterator() {
        return habits.iterator();
    }
}
