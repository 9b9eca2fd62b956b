/*
 * Serves the list widget's rows as a cursor built from a static in-memory list, which is reloaded
 * from BookRecord.kitapListeleriniCek on creation and again on each query. Each row carries its
 * position as _ID, the book id under "day" and the book name under "temperature". update edits one
 * cached row in place and notifies the resolver, while insert and delete do nothing. Values
 * written by update last only until the next query reloads the list.
 */
package org.galmera.risale_inur.widget.yazililiste;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.data.local.dao.BookRecord;

public class YaziliListeDataProvider extends ContentProvider {

    public static final Uri contentUri = Uri.parse("content://org.galmera.risale_inur.kitapyazililiste.provider");
    /**
     * Static, so every provider instance shares it; query and update are synchronized on the
     * provider instance, not on the list itself.
     */
    private static final ArrayList<BookListEntry> entries = new ArrayList<>();

    /**
     * Any exception while loading stops the loop and keeps only the rows added so far, so the list
     * may end up empty or partial.
     */
    private void refreshEntries() {
        entries.clear();
        try {
            List<BookRecord> kitapList = BookRecord.kitapListeleriniCek();
            for (int i = 0; i < kitapList.size(); i++) {
                entries.add(new BookListEntry("" + kitapList.get(i).getNid(), kitapList.get(i).getName()));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreate() {
        refreshEntries();
        return (true);
    }

    public synchronized Cursor query(Uri uri, String[] projection,
                                     String selection, String[] selectionArgs,
                                     String sortOrder) {
        refreshEntries();
        MatrixCursor cursor =
                new MatrixCursor(new String[]{BaseColumns._ID, "day", "temperature"});

        for (int i = 0; i < entries.size(); i++) {
            BookListEntry e = entries.get(i);

            cursor.addRow(new Object[]{i, e.bookId, e.bookName});
        }

        return cursor;
    }

    public String getType(Uri uri) {
        return ("vnd.android.cursor.dir/vnd.weatherlistwidget.temperature");
    }

    public Uri insert(Uri url, ContentValues initialValues) {
        return (null);
    }

    synchronized public int update(Uri url, ContentValues values,
                                   String where, String[] whereArgs) {
        int result = 1;
        // The first path segment is the row index: for an id of 2 appended with ContentUris,
        // entries.get(2) is edited, and an index at or past the list size throws.
        int id = Integer.parseInt(url.getPathSegments().get(0));
        Cursor c = new MatrixCursor(new String[]{BaseColumns._ID, "day", "temperature"});
        BookListEntry entry = entries.get(id);
        entry.bookName = values.getAsString("temperature");
        entry.bookId = values.getAsString("day");

        getContext().getContentResolver().notifyChange(url, null);
        return (result);
    }

    public int delete(Uri url, String where, String[] whereArgs) {
        return (0);
    }


}
