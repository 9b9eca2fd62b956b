/*
 * Wraps SQLite access for a prayer-times database whose vakitler table holds one row per date.
 * Construction sets up preferences, checks for the db.db file and, if found, opens a separate
 * read-write handle kept in database alongside the helper's own connections; closeDatabase
 * releases both. onCreate and onUpgrade are empty, so the helper itself creates tables only
 * through createTables.
 */
package app.data2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

public class PrayerDatabaseHelper extends SQLiteOpenHelper {

//    id | tarihM | tarihH | imsak | gunes | ogle | ikindi | aksam | yatsi | kible
    SQLiteDatabase database = null;
    private static String DB_PATH = "/data/data/org.galmera.risale_inur/databases/";
    /**
     * Static, so every new helper overwrites the name and context seen by all instances.
     */
    private static String dbName = "";
    static Context appContext;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public PrayerDatabaseHelper(Context context, String dbName) throws IOException {
        // Schema version comes from core.ApiUrls.databaseVersion; with onUpgrade empty, raising it
        // alters no tables.
        super(context, dbName, null, core.ApiUrls.databaseVersion);
        this.appContext = context;
        this.dbName = dbName;
        initPreferences();
        prefs.getBoolean("vtucur31s", true);
        boolean dbExist = databaseExists();

        if( dbExist == true ){
            this.openExistingDatabase();
        }
        Logger.logError("DB var", ":" + dbExist );

    }


    private void initPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        prefsEditor = prefs.edit();
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless; every column except id is TEXT, so dates and
     * times are stored as strings.
     */
    public void createTables(SQLiteDatabase database) {
        Logger.logError("suTablolariOlustur", "suTablolariOlustur");
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "vakitler ( id INTEGER PRIMARY KEY AUTOINCREMENT, tarihM TEXT, tarihH TEXT, " +
                "imsak TEXT, gunes TEXT, ogle TEXT, ikindi TEXT, aksam TEXT, " +
                "yatsi TEXT, kible TEXT )");

        return;
    }

    public boolean databaseExists() {
        //check database exists;
        File databaseFile;
        boolean checkDB;
        try{
            // Looks in the app's database directory for the fixed name db.db; PrayerTimesManager
            // opens its helper under that same name.
            databaseFile = appContext.getDatabasePath("db.db");
            checkDB = databaseFile.exists();
        } catch(SQLiteException e){
            Logger.logError("DB", "Database doesn't exist");
            checkDB = false;
        }

        return checkDB;
    }

    /**
     * Failures are printed and swallowed, leaving database unchanged (null on a new helper), so
     * callers must tolerate a null handle.
     */
    public void openExistingDatabase() throws IOException {
        String myPath = appContext.getDatabasePath(this.dbName).getPath();
        try {
            this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Releases resources by closing database
     */
    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            Logger.logError("VTKAPANIYOR2", "Kapandı");
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
