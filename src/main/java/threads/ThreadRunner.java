package threads;

import android.content.Context;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Database work of the habit planner on the app's ORM (db.db): start-up, work run as one
 * transaction, and a copy of the database file for backups.
 */
public final class ThreadRunner {

    private static final String DATABASE_NAME = "db.db";

    private ThreadRunner() {
    }

    public static void init(Context context) {
        ActiveAndroid.initialize(context);
    }

    /** Runs the work inside one database transaction. */
    public static void run(Runnable work) {
        ActiveAndroid.beginTransaction();
        try {
            work.run();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /** Copies db.db into dir under a dated name and returns the copy's path. */
    public static String runBackup(Context context, File dir) throws IOException {
        String date = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(new Date());
        File target = new File(dir, "Yedek " + date + ".db");
        try (InputStream in = new FileInputStream(context.getDatabasePath(DATABASE_NAME));
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target.getAbsolutePath();
    }
}
