/*
 * Keeps one row per date recording whether the daily reading was done, keyed by the string that
 * DailyChainDialog.formatDate produces for a day offset. addOrUpdateTodayRecord writes the row for
 * offset 0. getLastSevenDayRecords and getTotalDay read rows back by walking offsets 0, 1, 2…
 * through getRecordWithDate. They treat offset 0 as the current day, as addOrUpdateTodayRecord
 * does.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.ArrayList;
import java.util.Collections;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

import app.core.DailyChainDialog;

@Table(id = "id", name = "dailychain")
public class DailyChainRecord extends Model {

    @Column(name = "date")
    private String date;

    /**
     * Stored as 1 for read and 0 for unread; isReaded() turns it into a boolean.
     */
    @Column(name = "isReaded")
    private int isReaded;


    /**
     * isRead is unboxed, so it must not be null. A missing row is created with the given flag. An
     * existing row is only ever raised from unread to read and never lowered, so a later false
     * call leaves a read day read.
     */
    public static void addOrUpdateTodayRecord(Boolean isRead) {
        String today = DailyChainDialog.getInstance().formatDate(0);
        DailyChainRecord record = getRecordWithDate(today);
        if (record == null) {
            record = new DailyChainRecord();
            record.date = today;
            record.isReaded = isRead ? 1 : 0;
            record.save();
        } else {
            if (record.isReaded() == false && isRead) {
                //oku
                record.isReaded = 1;
                record.save();
            }
        }

    }

    /**
     * Rows missing for a day are filled with unsaved placeholder records marked unread, so the
     * list always has seven entries. After the reverse, offset 6 comes first and offset 0 (today)
     * comes last.
     */
    public static ArrayList<DailyChainRecord> getLastSevenDayRecords() {
        ArrayList<DailyChainRecord> result = new ArrayList<>();

        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < 7; i++) {

                String date = DailyChainDialog.getInstance().formatDate(i);
                DailyChainRecord record = getRecordWithDate(date);
                if (record == null) {
                    record = new DailyChainRecord();
                    record.date = date;
                    record.isReaded = 0;
                }
                result.add(record);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        Collections.reverse(result);
        return result;
    }


    /**
     * Counts the unbroken run of days starting at offset 0. Example: offset 0 unread, offsets 1
     * and 2 read, offset 3 missing gives 3. Offset 0 counts even when unread, but any later unread
     * or missing day ends the run. The loop can never run past the total row count.
     */
    public static int getTotalDay() {
        int totalDay = 0;

        ActiveAndroid.beginTransaction();
        try {
            int totalRecord = getTotalRecordCount();
            for (int i = 0; i < totalRecord; i++) {
                String date = DailyChainDialog.getInstance().formatDate(i);
                DailyChainRecord record = getRecordWithDate(date);
                if (record == null || (record.isReaded() == false && i != 0)) {
                    break;
                }
                ++totalDay;
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return totalDay;
    }

    private static int getTotalRecordCount() {
        return new Select().from(DailyChainRecord.class)
                .count();
    }

    /**
     * Returns the first row whose date string matches exactly, or null when there is none.
     */
    public static DailyChainRecord getRecordWithDate(String date) {
        DailyChainRecord node = new Select().from(DailyChainRecord.class)
                .where("date = ?", date)
                .executeSingle();

        return node;
    }


    public String getDate() {
        return date;
    }

    public boolean isReaded() {
        return isReaded == 1;
    }


}
