/*
 * Stores one row per day, keyed by DateUtils.todayTimestamp(), that holds the task objects as text
 * in nesneler. Callers fetch or create today's row, or read back the rows in a time range.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

/*
 * Görev nesnelerini günlük kayıtlar halinde saklayan tablo.
 *
 */

@Table(name="gorev_bahcem", id="id")
public class GorevBahcemRecord extends Model {

    @Column(name = "nesneler")
    public String nesneler;

    @Column(name = "timestamp")
    private Long timestamp;

    /**
     * Fetches today's row. If it is missing, it creates and saves one with only the timestamp set,
     * so nesneler stays null until a caller fills it and saves again.
     */
    public static GorevBahcemRecord bugununKaydiniVer() {

        GorevBahcemRecord record = new Select().from(GorevBahcemRecord.class)
                .where("timestamp = ?", DateUtils.todayTimestamp())
                .executeSingle();
        if(record == null){
            record = new GorevBahcemRecord();
            record.timestamp = DateUtils.todayTimestamp();
            record.save();
        }
        return record;


    }

    /**
     * The range is half-open: rows at start are included and rows at end are not.
     */
    public static List<GorevBahcemRecord> araligaGoreKayitlariVer(long start, long end) {

        List<GorevBahcemRecord> list = new Select().from(GorevBahcemRecord.class)
                .where("timestamp >= ? AND timestamp < ?", start, end)
                .execute();


        return list;


    }
}
