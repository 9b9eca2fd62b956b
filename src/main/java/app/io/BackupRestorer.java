package app.io;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;

/**
 * Restores a backup made by ThreadRunner.runBackup: a copy of the app's database file db.db.
 */
public class BackupRestorer {
    private static final String DATABASE_NAME = "db.db";

    private final Context context;

    public BackupRestorer(Context context) {
        this.context = context;
    }

    /** True when the file is an SQLite database holding the Habits table. */
    public boolean canRestore(File file) {
        if (!file.isFile()) return false;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{"Habits"})) {
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }

    /** Replaces db.db with the backup; the ORM's connection is closed first and reopens on next use. */
    public void restore(File file) throws IOException {
        ActiveAndroid.dispose();
        File target = context.getDatabasePath(DATABASE_NAME);
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
