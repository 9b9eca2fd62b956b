/*
 * Serves the widget list as a content provider. Each query rereads the newest twelve node_isaret
 * rows, ordered by nid descending, into a static in-memory list and returns them as a MatrixCursor
 * with _ID, day and temperature columns. The day column carries the row text packed as
 * "@nid@sh@fihristmetin"; the list factory splits it for display, and the widget provider splits
 * it again on click. Insert and delete do nothing. Update only edits the in-memory list and then
 * calls notifyChange, which the widget's content observer turns into a list refresh.
 */
package org.galmera.risale_inur.widget.yazilisonisaretler;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import app.database.DatabaseHelper;

public class YaziliSonisaretlerDataProvider extends ContentProvider {


    public static final Uri contentUri = Uri.parse("content://org.galmera.risale_inur.kitapyazilisonisaretler.provider");

    /**
     * Static, so it is shared by every instance of this class; loadEntries clears and refills it.
     */
    private static final ArrayList<RowEntry> entries = new ArrayList<RowEntry>();
    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * Rebuilds entries from the database. If opening or reading fails, the stack trace is printed
     * and the list stays empty or holds only the rows read before the failure.
     */
    private void loadEntries() {
        entries.clear();
        Cursor c = null;
        try {
            openDatabase(getContext());

            String sqlsorgu = "SELECT * FROM node_isaret ORDER BY nid DESC LIMIT 12";
            c = database.rawQuery(sqlsorgu, null);
            if (c.moveToFirst()) {
                do {
                    // For nid 42, sh 7 and fihristmetin "Title" this yields "@42@7@Title"; the
                    // leading @ makes a later split produce an empty first element.
                    String metin = ("@" + c.getString(c.getColumnIndex("nid"))
                            + "@" + c.getString(c.getColumnIndex("sh"))
                            + "@" + c.getString(c.getColumnIndex("fihristmetin")));
                    // Temperature starts empty; only update sets it.
                    entries.add(new RowEntry(metin, ""));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the read even when the read threw, so the cursor and database are closed
        // either way.
        try {
            if (c != null) {
                c.close();
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only if openDatabase got as far as assigning database; it closes the database first,
     * then the helper.
     */
    private void closeDatabase() throws Exception {
        if (database != null) {
            database.close();
            dbHelper.close();
            dbHelper.release();
        }
    }

    private void openDatabase(Context context) throws Exception {
        dbHelper = new DatabaseHelper(context, "db.db");
        database = dbHelper.getReadableDatabase();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns a fixed directory MIME type whatever the URI.
        return "vnd.android.cursor.dir/vnd.weatherlistwidget.temperature";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Loads once at startup; returning true reports success even if the load failed.
     */
    @Override
    public boolean onCreate() {
        loadEntries();
        return true;
    }

    /**
     * Reloads from the database on every call and ignores projection, selection and sort
     * arguments. _ID is the list index, so 0 is the newest nid.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        loadEntries();
        MatrixCursor mc = new MatrixCursor(new String[]{BaseColumns._ID, "day", "temperature"});

        for (int idx = 0; idx < entries.size(); idx++) {
            RowEntry entry = entries.get(idx);
            mc.addRow(new Object[]{idx, entry.day, entry.temperature});
        }

        return mc;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Takes the first path segment as a list index; for example, contentUri plus "/3" edits
        // the fourth entry. Only the in-memory temperature changes, and the next query rebuilds
        // the list from the database with empty temperatures.
        int idx = Integer.parseInt(uri.getPathSegments().get(0));

        MatrixCursor mc = new MatrixCursor(new String[]{BaseColumns._ID, "day", "temperature"});
        RowEntry entry = entries.get(idx);
        entry.temperature = values.getAsString("temperature");

        // The changed URI lies under contentUri, so the observer registered with descendants sees
        // it and refreshes every widget list; the method then always reports one row updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }
}
