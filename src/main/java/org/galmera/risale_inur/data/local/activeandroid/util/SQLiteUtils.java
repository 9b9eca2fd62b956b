package org.galmera.risale_inur.data.local.activeandroid.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.data.local.activeandroid.Model;

/**
 * Raw SQL on the ORM's connection: statements, and queries whose rows become records.
 */
public final class SQLiteUtils {

    private SQLiteUtils() {
    }

    public static void execSql(String sql, Object[] bindArgs) {
        Cache.openDatabase().execSQL(sql, bindArgs);
    }

    /** One record per row; the columns the query returns are mapped by name. */
    public static <T extends Model> List<T> rawQuery(Class<T> type, String sql, String[] selectionArgs) {
        Cache.getTableInfo(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                T record = Cache.newRecord(type);
                record.loadFromCursor(cursor);
                result.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
        return result;
    }

    /** The first row as a record, or null. */
    public static <T extends Model> T rawQuerySingle(Class<T> type, String sql, String[] selectionArgs) {
        List<T> result = rawQuery(type, sql, selectionArgs);
        return result.isEmpty() ? null : result.get(0);
    }
}
