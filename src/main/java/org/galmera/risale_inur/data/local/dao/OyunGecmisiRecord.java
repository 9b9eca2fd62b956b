/*
 * Stores one row per day with the minutes read (dk) under a timestamp, and derives reading figures
 * from those rows. Per-day lookups go through timeStamplaKaydiVer, which saves a row for any
 * missing day, so reading a run of days also fills it in. Monthly and weekly figures instead query
 * a timestamp range and sum dk. Timestamps are matched by exact equality, so callers must pass the
 * same day value that was stored.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(id = "_id", name = "oyungecmisi")
public class OyunGecmisiRecord extends Model {
    @Column(name = "dk")
    private Integer dk = 0;
    @Column(name = "timestamp")
    private Long timestamp;

    /**
     * Sums dk over every row in the month's timestamp range; a month with no rows gives 0.
     */
    public static int getBuAyOkunmusDk(int yil, int ay) {
        List suAyaGoreKayitlariVer = suAyaGoreKayitlariVer(yil, ay);
        int toplam = 0;
        for (int i = 0; i < suAyaGoreKayitlariVer.size(); i++) {
            toplam += ((OyunGecmisiRecord) suAyaGoreKayitlariVer.get(i)).getDk();
        }
        return toplam;
    }

    /**
     * Averages over the rows that exist in the range, not over seven days: rows of 30, 20 and 15
     * give 65 / 3 = 21 by integer division. The empty check keeps the division from dividing by
     * zero.
     */
    public static int getSon7GunlukOrtalamaOkudugumDk() {
        int i = 0;
        List execute = new Select().from(OyunGecmisiRecord.class).where("timestamp >= ? AND timestamp <= ?", new Long[]{DateUtils.daysAgo(7), DateUtils.today().getTimeInMillis()}).execute();
        if (execute.size() == 0) {
            return 0;
        }
        Iterator it = execute.iterator();
        while (it.hasNext()) {
            i += ((OyunGecmisiRecord) it.next()).getDk();
        }
        return i / execute.size();
    }

    /**
     * Steps the calendar back i days, then forward one day before each lookup, so i = 3 yields
     * today-2, today-1 and today, oldest first. Field 6 is Calendar.DAY_OF_YEAR. Each missing day
     * gets a saved row from timeStamplaKaydiVer.
     */
    public static List<OyunGecmisiRecord> sonGunlerinKayitlariniVer(int i) {
        Calendar calendar = DateUtils.today();
        calendar.add(6, -i);
        List<OyunGecmisiRecord> arrayList = new ArrayList();
        for (int i2 = i - 1; i2 >= 0; i2--) {
            calendar.add(6, 1);
            OyunGecmisiRecord timeStamplaKaydiVer = timeStamplaKaydiVer(calendar.getTimeInMillis());
            if (timeStamplaKaydiVer == null) {
                timeStamplaKaydiVer = new OyunGecmisiRecord();
                timeStamplaKaydiVer.setTimestamp(calendar.getTimeInMillis());
            }
            arrayList.add(timeStamplaKaydiVer);
        }
        return arrayList;
    }

    /**
     * Uses the first and last entries of the month's day list as inclusive bounds, so an empty
     * list would throw.
     */
    public static List<OyunGecmisiRecord> suAyaGoreKayitlariVer(int yil, int ay) {
        List gunler = DateUtils.daysOfMonth(yil, ay);
        return new Select().from(OyunGecmisiRecord.class).where("timestamp >= ? AND timestamp <= ?", new Long[]{(Long) gunler.get(0), (Long) gunler.get(gunler.size() - 1)}).execute();
    }

    /**
     * Find-or-create: returns the row with exactly this timestamp, or saves a new one with dk 0,
     * so the result is not null.
     */
    public static OyunGecmisiRecord timeStamplaKaydiVer(long timestamp) {
        OyunGecmisiRecord oyunGecmisiRecord = (OyunGecmisiRecord) new Select().from(OyunGecmisiRecord.class).where("timestamp = ?", Long.valueOf(timestamp)).executeSingle();
        if (oyunGecmisiRecord != null) {
            return oyunGecmisiRecord;
        }
        OyunGecmisiRecord oyunGecmisiRecord2 = new OyunGecmisiRecord();
        oyunGecmisiRecord2.setTimestamp(timestamp);
        oyunGecmisiRecord2.save();
        return oyunGecmisiRecord2;
    }

    public static OyunGecmisiRecord bugununKaydiniVer() {
        return timeStamplaKaydiVer(DateUtils.todayTimestamp());
    }

    public static List<OyunGecmisiRecord> tumGecmisiVer() {
        return new Select().all().from(OyunGecmisiRecord.class).orderBy("timestamp DESC").execute();
    }

    /**
     * Unboxes dk; rows built here start at 0.
     */
    public int getDk() {
        return this.dk.intValue();
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setDk(Integer dk) {
        this.dk = dk;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
