package store;

import android.content.Context;
import android.database.Cursor;

import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.data.local.activeandroid.util.SQLiteUtils;

/**
 * Repetition rows (node_tekrar) as the review screen handles them. A row is shown on the day it
 * was saved and 1, 3, 7, 30, 90, 210 and 450 days later; each of those showings has its
 * bakildiN flag.
 */
public class NodeStore {
    private static final int[] INTERVALS = {0, 1, 3, 7, 30, 90, 210, 450};

    private final Context context;

    public NodeStore(Context context) {
        this.context = context;
    }

    /** Marks today's showing of the repetition as done (sets bakildiN of the interval it is in today). */
    public void processRepeat(int tekrarId) {
        int days = -1;
        try (Cursor cursor = Cache.openDatabase().rawQuery(
                "SELECT CAST(julianday(date('now')) - julianday(tarih) AS INTEGER) FROM node_tekrar WHERE id = ?",
                new String[]{String.valueOf(tekrarId)})) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) days = cursor.getInt(0);
        }
        for (int interval : INTERVALS) {
            if (interval == days) {
                SQLiteUtils.execSql("UPDATE node_tekrar SET bakildi" + interval + " = ? WHERE id = ?",
                        new Object[]{1, tekrarId});
                return;
            }
        }
    }
}
