/*
 * Holds the style selection for one text node as the view ids of the selected buttons. The
 * two-argument constructor opens a local SQLite database through DatabaseHelper, reads the node's
 * rows from node_vurgu, maps the stored flags and colour to button ids, and closes the database
 * again. The toggle methods then flip those ids as buttons are tapped. hasFormatting and
 * isModified report the result.
 */
package reader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import app.database.DatabaseHelper;
import org.galmera.risale_inur.R;

public class NodeFormatting {
    /**
     * Each of these five ids is the id of the selected button, or 0 when that style is off.
     */
    public int boldViewId = 0;
    public int italicViewId = 0;
    public int underlineViewId = 0;
    public int altUnderlineViewId = 0;
    public int colorViewId = 0;
    /**
     * A string of '|'-separated flags such as "1|0|1|2", read from the fihristmetin column.
     */
    public String indexText = "";
    public String extraText;

    Context Me;
    DatabaseHelper dbHelper;

    /**
     * Stays -1 until the constructor or setNodeId assigns a node.
     */
    int nodeId = -1;
    int color = 0;
    SQLiteDatabase database = null;

    /**
     * Tapping the selected colour clears it. Tapping another colour switches to it, for example
     * from tvrenk1 straight to tvrenk3.
     */
    public void toggleColorSelection(View view) {
        if (colorViewId == view.getId()) {
            colorViewId = 0;
        } else {
            colorViewId = view.getId();
        }
    }

    /**
     * Does nothing when openDatabase never obtained a database.
     */
    private void closeDatabase() throws Exception {
        if (database != null) {
            database.close();
            dbHelper.close();
            dbHelper.release();
        }
    }

    /**
     * Switches like toggleColorSelection, unlike toggleBold, which clears whenever any id is set.
     */
    public void toggleUnderlineStyle(View view) {
        if (altUnderlineViewId == view.getId()) {
            altUnderlineViewId = 0;
        } else {
            altUnderlineViewId = view.getId();
        }
    }

    /**
     * An IOException is caught here and leaves database null. The constructor's rawQuery then
     * throws NullPointerException, which its own handler turns into the toast.
     */
    private void openDatabase() throws Exception {
        try {
            dbHelper = new DatabaseHelper(Me, "db.db");
            database = dbHelper.getReadableDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects at least four '|'-separated integers, such as "0|0|0|0". Fewer parts throw
     * ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
     * altUnderlineViewId is left unchanged.
     */
    public void parseFormat(String formatStr) {
        String formats[] = formatStr.split("\\|");
        boldViewId = Integer.parseInt(formats[0]);
        italicViewId = Integer.parseInt(formats[1]);
        underlineViewId = Integer.parseInt(formats[2]);
        colorViewId = Integer.parseInt(formats[3]);
    }


    public NodeFormatting(Context me, int nodeId) {
        this.Me = me;
        this.nodeId = nodeId;

        try {
            openDatabase();

            String sql = "SELECT * FROM node_vurgu WHERE nid = '" + nodeId + "'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                // Every row overwrites extraText, color and indexText, so the last row wins. A
                // view id set by any row is never reset by a later one.
                do {
                    extraText = cursor.getString(cursor.getColumnIndex("coklush"));
                    color = cursor.getInt(cursor.getColumnIndex("renk"));
                    indexText = cursor.getString(cursor.getColumnIndex("fihristmetin"));
                    // A null column becomes "" so that isModified can call equals on it. An empty
                    // string skips all mapping, including the colour.
                    if (indexText == null) {
                        indexText = "";
                    } else if (indexText.length() > 0) {
                        // vurgulamaları sıra numarasından eşleştir
                        String indexes[] = indexText.split("\\|");
                        // Example: "1|0|1|2" selects bSecimBold and bSecimOrtacizgili, and the
                        // fourth value 2 picks bSecimAlticizgili. The fourth value must be an
                        // integer, and fewer than four parts fail into the catch below.
                        if (indexes[0].equals("1")) boldViewId = R.id.bSecimBold;
                        if (indexes[1].equals("1")) italicViewId = R.id.bSecimItalic;
                        if (indexes[2].equals("1")) underlineViewId = R.id.bSecimOrtacizgili;
                        int altCizgiNo = Integer.parseInt(indexes[3]);

                        if (altCizgiNo > 0) {
                            // Only 1, 2, 4 and 5 pick a button. Any other positive value leaves
                            // altUnderlineViewId as it was.
                            switch (altCizgiNo) {
                                case 1:
                                    altUnderlineViewId = R.id.bSecimArkarenkli;
                                    break;
                                case 2:
                                    altUnderlineViewId = R.id.bSecimAlticizgili;
                                    break;
                                case 4:
                                    altUnderlineViewId = R.id.bSecimMetinRenkli;
                                    break;
                                case 5:
                                    altUnderlineViewId = R.id.bSecimAltcizgiliOzel;
                                    break;
                            }
                        }


                        // The stored colour is compared with palette colours resolved from
                        // resources at run time, and the first match wins. With no match,
                        // colorViewId stays 0 while color keeps the stored value.
                        if (color == ContextCompat.getColor(me, R.color.vurgurenk1)) {
                            colorViewId = R.id.tvrenk1;
                        } else if (color == ContextCompat.getColor(me, R.color.vurgurenk2)) {
                            colorViewId = R.id.tvrenk2;
                        } else if (color == ContextCompat.getColor(me, R.color.vurgurenk3)) {
                            colorViewId = R.id.tvrenk3;
                        } else if (color == ContextCompat.getColor(me, R.color.vurgurenk4)) {
                            colorViewId = R.id.tvrenk4;
                        } else if (color == ContextCompat.getColor(me, R.color.vurgurenk5)) {
                            colorViewId = R.id.tvrenk5;
                        } else if (color == ContextCompat.getColor(me, R.color.vurgurenk6)) {
                            colorViewId = R.id.tvrenk6;
                        } else if (color == ContextCompat.getColor(me, R.color.vurgurenk7)) {
                            colorViewId = R.id.tvrenk7;
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Me, "Bir"+"hata oluştu", Toast.LENGTH_LONG).show();
        }

        // This step sits outside the first try, so closing is attempted after both success and
        // failure.
        try {
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Touches no database. nodeId stays -1, indexText stays "", and every id is 0.
     */
    public NodeFormatting() {

    }

    public int getNodeId() {
        return nodeId;
    }

    public int getColor() {
        return color;
    }

    /**
     * Only the five button ids count. A non-zero color alone does not make this true.
     */
    public boolean hasFormatting() {
        return boldViewId > 0 || italicViewId > 0 || underlineViewId > 0 || altUnderlineViewId > 0 || colorViewId > 0;
    }

    public void toggleBold(View view) {
        // Any set id is cleared, even when a different view is tapped.
        boldViewId = boldViewId == 0 ? view.getId() : 0;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void toggleItalic(View view) {
        italicViewId = italicViewId == 0 ? view.getId() : 0;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void toggleUnderline(View view) {
        underlineViewId = underlineViewId == 0 ? view.getId() : 0;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndexText(String indexText) {
        this.indexText = indexText;
    }

    /**
     * A fresh object whose indexText is "" counts as modified, because "" differs from "0|0|0|0".
     * So does any non-zero colour, for example "0|0|0|0" with color 5.
     */
    public boolean isModified() {
        return !indexText.equals("0|0|0|0") || color != 0;
    }
}
