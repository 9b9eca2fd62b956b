/*
 * Runs raw SQL on the database opened through Cache and turns each result row into a new instance
 * of the record class, filled through copyFrom. queryList gathers all rows in cursor order, while
 * queryFirst returns only the first row or null. Both close their cursor.
 */
package app.habit;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.SQLiteRecord;

public class RecordQuery<T extends SQLiteRecord> {

    private Class recordClass;

    /**
     * The class needs an accessible no-argument constructor, and instances are cast to T
     * unchecked.
     */
    public RecordQuery(Class recordClass) {
        this.recordClass = recordClass;
    }

    private List<T> readAll(Cursor cursor) {
        List<T> result = new LinkedList<>();

        while (cursor.moveToNext())
            result.add(readRecord(cursor));

        return result;
    }

    /**
     * Any failure to create or fill a record is rethrown as a RuntimeException.
     */
    private T readRecord(Cursor cursor) {
        try {
            SQLiteRecord model = (SQLiteRecord) recordClass.newInstance();
            model.copyFrom(cursor);
            return (T) model;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> queryList(String query, String[] args) {
        try (var cursor = Cache.openDatabase().rawQuery(query, args)) {
            return readAll(cursor);
        }
    }

    public T queryFirst(String query, String[] args) {
        try (var cursor = Cache.openDatabase().rawQuery(query, args)) {
            // The loop returns on the first row; try-with-resources still closes the cursor on
            // that early return.
            while (cursor.moveToNext())
                return readRecord(cursor);

            return null;
        }
    }

}
