/*
 * Serves the widget list a cursor rebuilt from the recently read records on each query, with _ID
 * set to the row's list index. update rewrites the row at that index and notifies observers of the
 * URI, such as the widget's content observer.
 */
package org.galmera.risale_inur.widget.resimlisonokunanlar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;

/**
 * Widget olayı için yapılmış bir data backenddir.
 */
public class ResimliListeDataProvider extends ContentProvider {

    public static final Uri contentUri=Uri.parse("content://org.galmera.risale_inur.kitapresimliresimlisonokunanlar.provider");

    /**
     * Static, so every provider instance shares one list; query and update are synchronized on the
     * instance while they touch it.
     */
    private static final ArrayList<TemperatureRow> rows = new ArrayList<TemperatureRow>();

    public ResimliListeDataProvider() {
        super();
    }

    @Override
    public boolean onCreate() {

        return(true);
    }

    @Override
    synchronized public Cursor query(Uri uri, String[] projection,
                                     String selection, String[] selectionArgs, String sortOrder) {
                // Rows are rebuilt on every call, and projection, selection and sort are ignored.
                loadRows();
        MatrixCursor resultCursor = new MatrixCursor(new String[] {
                BaseColumns._ID, "day",
                "temperature" });
        for (int i=0;i<rows.size();i++) {
            TemperatureRow tempRow=rows.get(i);
            // The _ID is the row's list index, the same index update expects as its first path
            // segment.
            resultCursor.addRow(new Object[] { new Integer(i),
                    tempRow.day, tempRow.temperature });
        }

        return(resultCursor);
    }

    // Groups the recently read book ids into rows of three, joined by "|"
    private void loadRows()
    {

        int colsay=3;
        int sayac=0;
        String satir =  "";
        // Clearing first matters because the list is static; without it, each query would append
        // another copy of every row.
        rows.clear();
        // Any exception stops the grouping and keeps the rows added before it.
        try {
            List<SonOkunanlarRecord> tumu = SonOkunanlarRecord.tumunuVer();

            for (int i = 0; i < tumu.size(); i++) {
                sayac = sayac + 1;
                SonOkunanlarRecord sonOkunan = tumu.get(i);
                // Each id gets a "|" prefix, so ids 5, 7, 9, 11 give rows "|5|7|9" and "|11".
                satir = satir + "|" + sonOkunan.getNid();
                if (sayac == colsay){
                    rows.add(new TemperatureRow("", satir));
                    satir="";
                    sayac=0;
                }
            }
            // Flushes a last partial row; an empty record list yields no rows.
            if (satir.length() > 0)
                rows.add(new TemperatureRow("", satir));
        }
        catch (Exception ex){

        }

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
        return(0);
    }

    @Override
    synchronized public int update(Uri uri, ContentValues values,
                                   String selection, String[] selectionArgs) {
        // For a URI whose first path segment is 2, the row at index 2 changes; a non-numeric or
        // out-of-range segment throws.
        int idx=Integer.parseInt(uri.getPathSegments().get(0));
        MatrixCursor c=new MatrixCursor(new String[] { BaseColumns._ID,
                "day", "temperature" });
        TemperatureRow row=rows.get(idx);
        row.temperature=values.getAsString("temperature");
        row.day=values.getAsString("day");
        // Observers on this URI, or on an ancestor registered for descendants like the widget's
        // observer, learn the data changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return(1);
    }
}
