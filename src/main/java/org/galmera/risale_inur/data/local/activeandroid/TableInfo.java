/*
 * Reads a Model subclass by reflection: its table name, its id column and a name-to-field map of
 * its @Column fields. Cache, Model and From use the results to create the table, bind values and
 * fill records. bind turns each value into the matching typed SQLite binding. read and readValue
 * go the other way, from cursor columns back into fields. Cursor column names are matched without
 * regard to case.
 */
package org.galmera.risale_inur.data.local.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;

/**
 * The mapping of one Model subclass: its table name, its id column and its @Column fields (those
 * of its superclasses up to Model included). A column named like the id column is not written,
 * only read.
 */
public final class TableInfo {
    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    /**
     * A LinkedHashMap keeps the order in which fields were found, so save builds column names and
     * values in the same order.
     */
    private final Map<String, Field> columns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        // Without @Table, the simple class name becomes the table name and the id column is "Id".
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
        // The walk starts at the subclass and climbs up. On a repeated column name the field found
        // first wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) continue;
                // The id column is compared without case, so a field named "id" is never written
                // but is still filled by read through setId.
                if (column.name().equalsIgnoreCase(idName) || columns.containsKey(column.name())) continue;
                field.setAccessible(true);
                columns.put(column.name(), field);
            }
        }
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    public Map<String, Field> getColumns() {
        // A read-only view; callers cannot add or remove mappings.
        return Collections.unmodifiableMap(columns);
    }

    /** The table with the id column and one column per field; an existing table is kept as it is. */
    String createTableSql() {
        // For example, a String field mapped to "title" on table T gives CREATE TABLE IF NOT
        // EXISTS "T" ("Id" INTEGER PRIMARY KEY AUTOINCREMENT, "title" TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName)).append(" (").append(quote(idName))
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
        }
        return sql.append(')').toString();
    }

    public static String quote(String identifier) {
        // Inner double quotes are doubled, so a"b becomes "a""b", and any name can be used as a
        // quoted identifier.
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == Float.class || t == float.class || t == Double.class || t == double.class) return "REAL";
        if (t == String.class || t.isEnum()) return "TEXT";
        if (t == byte[].class) return "BLOB";
        // Integers, longs, booleans, Model references and every other type end up as INTEGER.
        return "INTEGER";
    }

    /** The value as it is stored: numbers, booleans as 1/0, a Model as its id, an enum as its name. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        // An unsaved Model has a null id, so the reference is stored as NULL.
        if (value instanceof Model) return ((Model) value).getId();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return value;
    }

    /** Binds one argument (1-based index) with its own type. */
    public static void bind(SQLiteProgram program, int index, Object value) {
        value = toSqlValue(value);
        // Float and Double are tested before the general Number case so decimals are not cut down
        // to a long.
        if (value == null) program.bindNull(index);
        else if (value instanceof Float || value instanceof Double) program.bindDouble(index, ((Number) value).doubleValue());
        else if (value instanceof Number) program.bindLong(index, ((Number) value).longValue());
        else if (value instanceof byte[]) program.bindBlob(index, (byte[]) value);
        else program.bindString(index, value.toString());
    }

    Object getValue(Model model, Field field) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            // Fields are made accessible in the constructor, so this wraps an unexpected access
            // failure as unchecked.
            throw new RuntimeException(e);
        }
    }

    /** Fills the id and every mapped field found among the cursor's columns. */
    void read(Model model, Cursor cursor) {
        int idIndex = columnIndex(cursor, idName);
        // The id is set only when the cursor has the id column and its value is not NULL.
        // Otherwise the record keeps its current id.
        if (idIndex >= 0 && !cursor.isNull(idIndex)) model.setId(cursor.getLong(idIndex));
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            int index = columnIndex(cursor, e.getKey());
            if (index < 0) continue;
            Field field = e.getValue();
            try {
                field.set(model, readValue(cursor, index, field.getType()));
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /** Column names are matched without regard to case, as SQLite does. */
    private static int columnIndex(Cursor cursor, String name) {
        // A linear scan returning -1 when the name is absent. read skips such columns, leaving the
        // field unchanged.
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) return i;
        }
        return -1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        boolean isNull = cursor.isNull(index);
        if (t.isPrimitive()) {
            // NULL in a primitive field becomes zero, false or '\0', because a primitive cannot
            // hold null.
            if (t == int.class) return isNull ? 0 : cursor.getInt(index);
            if (t == long.class) return isNull ? 0L : cursor.getLong(index);
            if (t == boolean.class) return !isNull && cursor.getLong(index) != 0;
            if (t == double.class) return isNull ? 0d : cursor.getDouble(index);
            if (t == short.class) return isNull ? (short) 0 : cursor.getShort(index);
            if (t == byte.class) return isNull ? (byte) 0 : (byte) cursor.getInt(index);
            if (t == char.class) return isNull ? '\0' : cursor.getString(index).charAt(0);
            // float is the only primitive left at this point.
            return isNull ? 0f : cursor.getFloat(index);
        }
        if (isNull) return null;
        if (t == Integer.class) return cursor.getInt(index);
        if (t == Long.class) return cursor.getLong(index);
        if (t == String.class) return cursor.getString(index);
        if (t == Boolean.class) return cursor.getLong(index) != 0;
        if (t == Double.class) return cursor.getDouble(index);
        if (t == Float.class) return cursor.getFloat(index);
        if (t == byte[].class) return cursor.getBlob(index);
        // The stored text must be a constant name of the enum; any other name makes Enum.valueOf
        // throw IllegalArgumentException.
        if (t.isEnum()) return Enum.valueOf((Class<Enum>) t, cursor.getString(index));
        // A reference to another record is loaded by its id, which runs one further query per such
        // field. A missing row gives null.
        if (Model.class.isAssignableFrom(t)) return Model.load((Class<? extends Model>) t, cursor.getLong(index));
        return cursor.getString(index);
    }
}
