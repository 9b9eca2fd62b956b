package model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.Habit;
import presentation.DataCache;

import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

/**
 * The habit list shown on the list screen: reloaded from the database whenever the screen comes
 * back, so changes made elsewhere (plans, other screens) show; not reloaded while paused. Keeps
 * the selected rows and moves habits (saving the new order in their records).
 */
public class HabitListModel {
    private final DataCache dataCache;
    private boolean paused = true;

    public HabitListModel(DataCache dataCache) {
        this.dataCache = dataCache;
    }

    public void resume() {
        if (paused) dataCache.refresh();
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    private final Set<Long> selection = new HashSet<>();

    private List<Habit> habits() {
        List<Habit> list = new ArrayList<>();
        for (Habit h : dataCache.getHabitList()) if (!h.isArchived()) list.add(h);
        return list;
    }

    public Habit getHabit(int position) {
        return habits().get(position);
    }

    public void toggleSelection(int position) {
        Long id = getHabit(position).getId();
        if (!selection.remove(id)) selection.add(id);
    }

    public boolean isSelectionEmpty() {
        return selection.isEmpty();
    }

    public void clearSelection() {
        selection.clear();
    }

    public void moveHabit(int from, int to) {
        List<Habit> list = habits();
        list.add(to, list.remove(from));
        for (int i = 0; i < list.size(); i++) {
            HabitRecord record = HabitRecord.get(list.get(i).getId());
            if (record != null) {
                record.position = i;
                record.save();
            }
        }
        dataCache.refresh();
    }
}
