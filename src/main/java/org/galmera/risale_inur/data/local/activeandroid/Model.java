package org.galmera.risale_inur.data.local.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

/**
 * Base of the records: one instance is one row of the table its @Table names, its @Column fields
 * are the row's columns and the id column (@Table.id) is the row id. A record that was never saved
 * has no id; save() inserts it, later saves update its row.
 */
public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /** The row id as an int; 0 while the record is not saved. */
    public final int getid() {
        return mId == null ? 0 : mId.intValue();
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Field> e : info.getColumns().entrySet()) {
            names.add(TableInfo.quote(e.getKey()));
            values.add(info.getValue(this, e.getValue()));
        }
        StringBuilder sql = new StringBuilder();
        if (mId == null) {
            sql.append("INSERT INTO ").append(TableInfo.quote(info.getTableName()));
            if (names.isEmpty()) {
                sql.append(" DEFAULT VALUES");
            } else {
                sql.append(" (").append(String.join(", ", names)).append(") VALUES (");
                for (int i = 0; i < names.size(); i++) sql.append(i == 0 ? "?" : ", ?");
                sql.append(')');
            }
        } else {
            if (names.isEmpty()) return mId;
            sql.append("UPDATE ").append(TableInfo.quote(info.getTableName())).append(" SET ");
            for (int i = 0; i < names.size(); i++) sql.append(i == 0 ? "" : ", ").append(names.get(i)).append(" = ?");
            sql.append(" WHERE ").append(TableInfo.quote(info.getIdName())).append(" = ?");
            values.add(mId);
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < values.size(); i++) TableInfo.bind(statement, i + 1, values.get(i));
            if (mId == null) {
                long rowId = statement.executeInsert();
                if (rowId != -1) mId = rowId;
            } else {
                statement.executeUpdateDelete();
            }
        } finally {
            statement.close();
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        delete(getClass(), mId);
        mId = null;
    }

    /** The record whose id column holds id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = Cache.getTableInfo(type);
        return new Select().from(type).where(TableInfo.quote(info.getIdName()) + " = ?", id).executeSingle();
    }

    public static void delete(Class<? extends Model> type, long id) {
        TableInfo info = Cache.getTableInfo(type);
        new Delete().from(type).where(TableInfo.quote(info.getIdName()) + " = ?", id).execute();
    }

    /** Fills this record from the current row of a cursor; columns it lacks are left as they are. */
    public final void loadFromCursor(Cursor cursor) {
        Cache.getTableInfo(getClass()).read(this, cursor);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (mId == null || obj == null || obj.getClass() != getClass()) return false;
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : 31 * getClass().hashCode() + mId.hashCode();
    }
}
