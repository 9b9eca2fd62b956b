/*
 * Collects the WHERE clauses, arguments, order and limit of one Select or Delete on a Model's
 * table, then builds and runs the SQL. A Delete goes through a compiled statement. A Select opens
 * a cursor and turns each row into a new record through Cache.newRecord and loadFromCursor.
 * Arguments are bound through TableInfo.bind, so each keeps its own SQL type.
 */
package org.galmera.risale_inur.data.local.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.TableInfo;

/**
 * The table part of a Select or Delete. where() clauses are joined with AND and their arguments
 * are bound as SQL parameters, each with its own type.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /**
     * Each clause is wrapped in parentheses so an OR inside it cannot mix with the AND. For
     * example, where("a = ?", 1).where("b = ? OR c = ?", 2, 3) gives (a = ?) AND (b = ? OR c = ?)
     * with arguments 1, 2, 3 in that order. Placeholders must match the arguments' order across
     * all calls.
     */
    public From where(String clause, Object... args) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        if (args != null) arguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    private String sql(String what, TableInfo info) {
        StringBuilder sql = new StringBuilder(what).append(" FROM ").append(TableInfo.quote(info.getTableName()));
        if (where.length() > 0) sql.append(" WHERE ").append(where);
        // A Delete ignores orderBy and limit; both are only added to a select or count.
        if (!delete) {
            // orderBy is put into the SQL as raw text, not bound.
            if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
            if (limit != null) sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private Cursor query(String sql) {
        // The factory binds the arguments with their types before the cursor first runs the query.
        return Cache.openDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
            // rawQuery would bind every argument as a string. Binding here keeps numbers as
            // numbers, so a comparison such as sh = ? matches an INTEGER column.
            for (int i = 0; i < arguments.size(); i++) TableInfo.bind(query, i + 1, arguments.get(i));
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    /** The records found (a Select), or null after deleting the rows (a Delete). */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        // Getting the table info first creates the table when it is missing, so a query on a new
        // table finds no rows instead of failing.
        TableInfo info = Cache.getTableInfo(type);
        if (delete) {
            SQLiteDatabase db = Cache.openDatabase();
            SQLiteStatement statement = db.compileStatement(sql("DELETE", info));
            try {
                for (int i = 0; i < arguments.size(); i++) TableInfo.bind(statement, i + 1, arguments.get(i));
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
            return null;
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = query(sql("SELECT *", info))) {
            while (cursor.moveToNext()) {
                // Each row gets a new record made through the no-argument constructor. Cursor
                // columns the record lacks leave its defaults unchanged.
                T record = (T) Cache.newRecord(type);
                record.loadFromCursor(cursor);
                result.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        }
        return result;
    }

    /** The first record found, or null. */
    public <T extends Model> T executeSingle() {
        // The limit stays set on this From, so a later execute on the same object also returns at
        // most one row.
        if (!delete) limit(1);
        List<T> result = execute();
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    public int count() {
        TableInfo info = Cache.getTableInfo(type);
        try (Cursor cursor = query(sql("SELECT COUNT(*)", info))) {
            // moveToFirst is checked so that a query returning no row gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
