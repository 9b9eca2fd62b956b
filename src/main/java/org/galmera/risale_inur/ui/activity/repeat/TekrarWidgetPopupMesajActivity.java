/*
 * Shows a title-less popup with a message read from the node_tekrar table row whose id comes from
 * the launching intent. Tapping the message opens the book reading activity at that row's stored
 * position, and the button closes the popup. The database is opened, queried for the row and
 * closed within onCreate, so the click handler uses only values copied out beforehand.
 */
package org.galmera.risale_inur.ui.activity.repeat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.core.AppUtils;
import app.database.DatabaseHelper;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.ui.activity.BaseActivity;

public class TekrarWidgetPopupMesajActivity extends BaseActivity {

    /**
     * Holds the activity, because inside the anonymous click listener `this` would refer to the
     * listener rather than the activity.
     */
    Context context = this;

    SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * Does nothing when no database was obtained; otherwise it closes the database and then closes
     * and releases the helper.
     */
    private void closeDatabase() throws Exception {
        if (database != null) {
            database.close();
            dbHelper.close();
            dbHelper.release();
        }
    }

    private void openDatabase() throws Exception {
        dbHelper = new DatabaseHelper(this, "db.db");
        database = dbHelper.getReadableDatabase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tekrarpopup);

        TextView popupText = (TextView) findViewById(R.id.txtpopup);

        String mesaj = "";
        // Falls back to id 1 when the intent carries no "id" extra.
        String sorgu = "select * from node_tekrar where id = " + getIntent().getIntExtra("id", 1);
        final Integer shValue;
        final Integer startValue;
        final BookRecord bookRecord;
        try {
            openDatabase();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Cursor imlec = database.rawQuery(sorgu, null);
        // Only the first matching row is read. With no row, the message stays empty and the text
        // gets no click listener.
        if (imlec.moveToFirst()) {
            mesaj = imlec.getString(imlec.getColumnIndex("mesaj")).toString();
            // If reading sh, start or file1 fails, the error is only printed. The message is still
            // shown, but tapping it does nothing.
            try {
                shValue = imlec.getInt(imlec.getColumnIndex("sh"));
                startValue = imlec.getInt(imlec.getColumnIndex("start"));
                bookRecord = org.galmera.risale_inur.data.local.dao.BookRecord.file1leSatiriVer(imlec.getString(imlec.getColumnIndex("file1")));
                popupText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target activity class comes from AppUtils, and it receives the row's
                        // sh and start values and the nid of the record built from file1.
                        Intent sayfaAc = new Intent(context, AppUtils.getInstance().getReadBookActivityClass());
                        sayfaAc.putExtra("extra_fihristziplash", shValue);
                        sayfaAc.putExtra("extra_ziplatoplama", startValue);
                        sayfaAc.putExtra("booknid", bookRecord.getNid());
                        startActivity(sayfaAc);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The cursor is closed before the database that produced it.
        imlec.close();
        try {
            closeDatabase();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        popupText.setText(mesaj);
        // The button only finishes the popup, returning to whatever was underneath.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

}
