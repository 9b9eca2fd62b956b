/*
 * Content provider that feeds a widget list with rows of book ids. Its row list is static, so
 * every instance in the process shares it. query fills the list from the book records on first use
 * and returns it as a cursor. update overwrites one row chosen by the URI path and tells observers
 * to re-query. The "day" and "temperature" columns carry each row's first and second values.
 */
package org.galmera.risale_inur.widget.resimliliste;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.data.local.dao.BookRecord;

public class ResimliListeDataProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://org.galmera.risale_inur.kitapresimliliste.provider");
    private static final ArrayList<WidgetItem> rows = new ArrayList<>();

    // Groups the book ids three per row, each prefixed with '|'
    private void reloadRows() {
        rows.clear();
        List<BookRecord> bookRecordList=  BookRecord.kitapListeleriniCek();
        int sayi=0;
        String nids="";
        // Example: seven books with ids a to g give rows "|a|b|c" and "|d|e|f"; the leftover "|g"
        // is added after the loop.
        for(int i=0;i<bookRecordList.size();i++) {
            sayi++;
            nids=nids+"|"+bookRecordList.get(i).getNid();
            if (sayi==3){
                rows.add(new WidgetItem("",nids));
                nids="";
                sayi=0;
            }
        }

        if ((nids.length()>0)){
                rows.add(new WidgetItem("",nids));

       }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        // initialize the data; afterwards the tabs write the rows through update
        if (rows.isEmpty()) {
            // The list is loaded only while empty, so rows written through update survive later
            // queries. If there are no books, the list stays empty and is reloaded on every query.
            reloadRows();
        }

        final MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "day",
                "temperature"});
        for (int i = 0; i < rows.size(); i++) {
            WidgetItem widgetItem = rows.get(i);
            // The row's position in the list becomes its _ID.
            cursor.addRow(new Object[]{new Integer(i), widgetItem.first, widgetItem.second});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.risale_inur.temperature";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        // The first path segment is the row index; a non-numeric segment makes parseInt throw.
        int rowId = Integer.parseInt(uri.getPathSegments().get(0));
        final MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "day",
                "temperature"});
        // a tab may hold more rows than the one before it (up to 12 bookmarks)
        while (rows.size() <= rowId) {
            rows.add(new WidgetItem("", ""));
        }
        WidgetItem widgetItem = rows.get(rowId);
        widgetItem.second = values.getAsString("temperature");
        widgetItem.first = values.getAsString("day");
        // Notifying the URI makes observers query again and show the changed row.
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

}
