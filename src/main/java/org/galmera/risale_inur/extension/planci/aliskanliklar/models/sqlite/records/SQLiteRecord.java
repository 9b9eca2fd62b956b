package org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records;

import android.database.Cursor;

/**
 * A record that fills itself from the current row of a raw query (app.habit.RecordQuery).
 */
public interface SQLiteRecord {
    void copyFrom(Cursor cursor);
}
