package org.galmera.risale_inur.data.local.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import core.ApiUrls;

/**
 * Holds the connection to the app's database file db.db (the one DatabaseHelper migrates, with the
 * same version number) and the table mapping of each Model class. The connection is opened on
 * first use, also after dispose(), so the ORM stays usable once DatabaseHelper has closed it.
 */
public final class Cache {
    public static final String DATABASE_NAME = "db.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new HashMap<>();
    /** Tables made sure of on the current connection. */
    private static final Set<String> sCheckedTables = new HashSet<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        dispose();
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sCheckedTables.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) has not been called");
        }
        if (sHelper == null) {
            // The schema is built by DatabaseHelper.createAndMigrate; here only the tables of the
            // Model classes in use are created when missing (getTableInfo).
            sHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, ApiUrls.databaseVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** A new, unsaved record of a Model class, through its no-argument constructor. */
    public static <T extends Model> T newRecord(Class<T> type) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** The mapping of a Model class; its table is created on this connection if it is missing. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        SQLiteDatabase db = openDatabase();
        if (sCheckedTables.add(info.getTableName())) {
            db.execSQL(info.createTableSql());
        }
        return info;
    }
}
