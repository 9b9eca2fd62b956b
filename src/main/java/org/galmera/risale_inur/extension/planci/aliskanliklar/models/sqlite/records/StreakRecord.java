package org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records;

import android.database.Cursor;

import app.data.Streak;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

/**
 * One streak of a habit in table Streak (Id, habit, start, end, length). StreakStore reads it with
 * "select id, start, end, length", so copyFrom(Cursor) takes the columns in that order.
 */
@Table(name = "Streak")
public class StreakRecord extends Model implements SQLiteRecord {

    @Column(name = "habit")
    public HabitRecord habit;

    @Column(name = "start")
    public Long start;

    @Column(name = "end")
    public Long end;

    @Column(name = "length")
    public Long length;

    public StreakRecord() {
    }

    public void copyFrom(Streak streak) {
        start = streak.getStart();
        end = streak.getEnd();
        length = streak.getLength();
    }

    @Override
    public void copyFrom(Cursor cursor) {
        loadFromCursor(cursor);
    }

    public Streak toStreak() {
        return new Streak(start, end);
    }
}
