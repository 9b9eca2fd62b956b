/*
 * Keeps a habit's streaks as Streak rows keyed by the habit id of the owner inherited from
 * BaseRepository. Most methods first load and cache the owner's HabitRecord through requireHabit
 * so that records read or written here can be linked to it. Queries list streaks newest end first.
 * Writes go straight to the database, and deleteStreaksBefore then notifies the inherited
 * observable.
 */
package app.habit;

import android.database.sqlite.SQLiteStatement;

import app.data.BaseRepository;
import app.data.Habit;
import app.data.Streak;

import java.util.LinkedList;
import java.util.List;

import util.DateUtils;
import threads.ThreadRunner;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.StreakRecord;

public class StreakStore extends BaseRepository {

    /**
     * Cached after the first successful lookup and never reloaded afterwards.
     */
    private HabitRecord habit;
    private final RecordQuery<StreakRecord> streaks = new RecordQuery<>(StreakRecord.class);

    public StreakStore(Habit habit) {
        super(habit);
    }

    /**
     * Throws when the owner has no id yet or no HabitRecord exists for it.
     */
    private void requireHabit(Long habitId) {
        if (habitId == null)
            throw new RuntimeException("habit is not saved");

        if (habit != null)
            return;

        habit = HabitRecord.get(habitId);

        if (habit == null)
            throw new RuntimeException("habit not found");
    }

    private StreakRecord findLatestStreak() {
        requireHabit(owner.getId());

        // Ordering by end descending with limit 1 yields the streak with the latest end, or null
        // when the habit has none.
        StreakRecord streak = streaks.queryFirst("select id, start, end, length" +
                " from Streak" +
                " where habit = ?" +
                " order by end desc" +
                " limit 1 ", new String[]{owner.getId().toString()});

        if (streak != null)
            streak.habit = habit;

        return streak;
    }

    /**
     * Each Streak becomes a new record saved on its own; this relies on habit having been loaded
     * by requireHabit.
     */
    private void saveStreaks(List streaks) {
        for (Streak i : ((List<Streak>)streaks)) {
            StreakRecord streak = new StreakRecord();
            streak.copyFrom(i);
            streak.habit = habit;
            streak.save();
        }
    }

    private List<Streak> toStreaks(List<StreakRecord> streakList) {
        List<Streak> result = new LinkedList<>();

        for (StreakRecord i : streakList) {
            i.habit = habit;
            result.add(i.toStreak());
        }

        return result;
    }

    @Override
    protected void replaceStreaks(List<Streak> streaks) {
        // Loading the habit first is what gives every saved record its habit link.
        requireHabit(owner.getId());

        saveStreaks(streaks);
    }

    @Override
    public List<Streak> getStreaks() {
        requireHabit(owner.getId());
        // Runs before the query so its effect on the stored streaks shows in the returned list.
        ensureUpToDate();

        return toStreaks(streaks.queryList("select id, start, end, length" +
                " from Streak" +
                " where habit = ?" +
                " order by end desc", new String[]{Long.toString(owner.getId())}));
    }

    @Override
    public Streak getLatestStreak() {
        StreakRecord streak = findLatestStreak();

        if (streak == null)
            return null;

        return streak.toStreak();
    }

    @Override
    public void deleteStreaksBefore(long date) {
        // Removes this habit's rows whose end is at or after date minus DateUtils.DAY_LENGTH.
        // Example: for date D, every row with end >= D - DAY_LENGTH is deleted.
        SQLiteStatement q = Cache.openDatabase().compileStatement("delete from Streak where habit = ? and end >= ?");
        try {
            q.bindLong(1, owner.getId());
            q.bindLong(2, date - DateUtils.DAY_LENGTH);
            q.execute();
        } finally {
            // The statement is closed even if execute throws; listeners are notified only when it
            // succeeds.
            q.close();
        }
        observable.notifyListeners();
    }

    @Override
    protected void deleteLatestStreak() {
        // Deletes the row with the latest end, if there is one.
        Model streak = findLatestStreak();

        if (streak != null)
            streak.delete();
    }
}
