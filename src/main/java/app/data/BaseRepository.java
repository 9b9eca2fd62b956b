package app.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import habits.ModelObservable;

/**
 * The streaks of one habit. Subclasses store them; this class rebuilds the newest ones from the
 * habit's checkmarks when they are out of date.
 */
public abstract class BaseRepository {
    protected final Habit owner;
    protected final ModelObservable observable = new ModelObservable();

    public BaseRepository(Habit owner) {
        this.owner = owner;
    }

    public abstract List<Streak> getStreaks();

    public abstract Streak getLatestStreak();

    public abstract void deleteStreaksBefore(long date);

    protected abstract void deleteLatestStreak();

    protected abstract void replaceStreaks(List<Streak> streaks);

    public ModelObservable getObservable() {
        return observable;
    }

    /**
     * The longest limit streaks, newest first.
     */
    public List<Streak> getBest(int limit) {
        List<Streak> streaks = new ArrayList<>(getStreaks());
        Collections.sort(streaks, (a, b) -> Long.compare(b.getLength(), a.getLength()));
        streaks = new ArrayList<>(streaks.subList(0, Math.min(limit, streaks.size())));
        Collections.sort(streaks, (a, b) -> Long.compare(b.getEnd(), a.getEnd()));
        return streaks;
    }

    /**
     * Recomputes the streaks from the start of the latest stored one (or the first checkmark) up to
     * today, replacing the latest stored one.
     */
    public void ensureUpToDate() {
        Habit.Checkmarks checkmarks = owner.getCheckmarks();
        long today = checkmarks.getToday();
        Streak latest = getLatestStreak();
        if (latest != null && latest.getEnd() >= today) return;
        int[] values = checkmarks.getValues();
        if (values.length == 0) return;
        long beginning = latest != null ? latest.getStart() : today - (values.length - 1) * util.DateUtils.DAY_LENGTH;
        if (latest != null) deleteLatestStreak();

        List<Streak> streaks = new ArrayList<>();
        long start = -1;
        for (long day = beginning; day <= today; day += util.DateUtils.DAY_LENGTH) {
            int index = (int) ((today - day) / util.DateUtils.DAY_LENGTH);
            boolean checked = index < values.length && values[index] == 2;
            if (checked && start < 0) start = day;
            if (!checked && start >= 0) {
                streaks.add(new Streak(start, day - util.DateUtils.DAY_LENGTH));
                start = -1;
            }
        }
        if (start >= 0) streaks.add(new Streak(start, today));
        replaceStreaks(streaks);
    }
}
