/*
 * Maps one row of the Habits table through the app's Model layer: public fields are bound to
 * columns, with getters and setters over some of them. Static helpers load one habit by id, list
 * the active habits in position order, and narrow those to reading plans. The kind of habit comes
 * from the data. A non-empty kitaplar makes it a plan; otherwise a non-empty start book makes it a
 * single section. programiSil removes a plan together with its rows in four other tables and its
 * plan alarm, then refreshes the habit data.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.HabitListManager;
import app.habits.HabitPlanManager;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.activeandroid.util.SQLiteUtils;
import org.galmera.risale_inur.data.local.dao.BookRecord;

/**
 * One habit of table Habits (key Id). A reading plan is a habit with a '|'-separated list of book
 * file1 keys in kitaplar; it moves through them from baskitap/bassh to sonkitap/sonsh, gunluksh
 * pages a day. A single-section habit (isTekbirBolum) points at one place of one book
 * (baskitap/bassh, metinOfset) without a book list.
 */
@Table(name = "Habits")
public class HabitRecord extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "description")
    public String description;

    @Column(name = "freq_num")
    public Integer freqNum;

    @Column(name = "freq_den")
    public Integer freqDen;

    @Column(name = "color")
    public Integer color;

    @Column(name = "position")
    public Integer position;

    @Column(name = "reminder_hour")
    public Integer reminderHour;

    @Column(name = "reminder_min")
    public Integer reminderMin;

    @Column(name = "reminder_days")
    public Integer reminderDays;

    @Column(name = "highlight")
    public Integer highlight;

    /**
     * Null and 0 both mean active and any other value means archived, the same rule as isArchived
     * and the query in tumAktifKayitlariVer.
     */
    @Column(name = "archived")
    public Integer archived;

    @Column(name = "tamamlandiginda")
    public Integer tamamlandiginda;

    @Column(name = "gunluksh")
    public Integer gunluksh;

    @Column(name = "metinOfset")
    public Integer metinOfset;

    @Column(name = "baskitap")
    public String aktifBasFile1;

    @Column(name = "bassh")
    public Integer aktifBasSh;

    @Column(name = "sonkitap")
    public String aktifSonFile1;

    @Column(name = "sonsh")
    public Integer aktifSonSh;

    @Column(name = "basTarih")
    public String basTarih;

    @Column(name = "bitTarih")
    public String bitTarih;

    @Column(name = "bugunTarih")
    public String bugunTarih;

    /**
     * setBugunYapildi stores 1 or 0 here; a null value reads as not done.
     */
    @Column(name = "bugunYapildi")
    public Integer bugunYapildi;

    @Column(name = "toplamGun")
    public Integer toplamGun;

    @Column(name = "toplamSayfa")
    public Integer toplamSayfa;

    /**
     * Book file1 keys joined by '|', for example "a|b|c"; a null or empty value means the habit is
     * not a plan.
     */
    @Column(name = "kitaplar")
    public String kitaplar;

    /** Edit-dialog state, not stored: the plan's start and end day, and the start page as an offset. */
    public Calendar baslangic = Calendar.getInstance();
    /**
     * Not a column; it stays null until something sets it.
     */
    public Calendar bitis;
    /**
     * Not a column; it starts at 0.
     */
    public int bassh_;

    public HabitRecord() {
    }

    public static HabitRecord get(long id) {
        return Model.load(HabitRecord.class, id);
    }

    /** Every habit that is not archived, in list order. */
    public static List<HabitRecord> tumAktifKayitlariVer() {
        // The condition keeps rows whose archived value is null or 0, matching isArchived; the
        // rows come back sorted by position.
        return new Select().from(HabitRecord.class).where("archived IS NULL OR archived = 0").orderBy("position").execute();
    }

    /** The reading plans among the active habits. */
    public static List<HabitRecord> tumAktifProgramlariVer() {
        List<HabitRecord> result = new ArrayList<>();
        for (HabitRecord record : tumAktifKayitlariVer()) {
            // Filters in memory with isPlan over the active list, so the plans keep their position
            // order.
            if (record.isPlan()) result.add(record);
        }
        return result;
    }

    public static HabitListManager habitListesiniVer(Context context) {
        // Reaches the habit list through the application object; if the application is not
        // MyApplication, the cast throws ClassCastException.
        return ((MyApplication) context.getApplicationContext()).getDataCache().getComponent().getHabitList();
    }

    public boolean isPlan() {
        return kitaplar != null && !kitaplar.isEmpty();
    }

    public boolean isTekbirBolum() {
        // A plan is never a single section, even when its start book is set.
        return !isPlan() && aktifBasFile1 != null && !aktifBasFile1.isEmpty();
    }

    public boolean isArchived() {
        return archived != null && archived != 0;
    }

    /** The plan's books, in plan order. */
    public List<BookRecord> getSeciliKitaplar(Context context) {
        List<BookRecord> books = new ArrayList<>();
        // Keys that match no BookRecord are skipped, so the result can be shorter than the key
        // list and its indices can differ from the key positions.
        for (String file1 : getSeciliKitapFile1s(context)) {
            BookRecord book = BookRecord.file1leSatiriVer(file1);
            if (book != null) books.add(book);
        }
        return books;
    }

    public List<String> getSeciliKitapFile1s(Context context) {
        List<String> file1s = new ArrayList<>();
        if (isPlan()) {
            // The bar is escaped because split takes a regex. Empty pieces are dropped, so "a||b|"
            // gives [a, b].
            for (String file1 : kitaplar.split("\\|")) {
                if (!file1.isEmpty()) file1s.add(file1);
            }
        }
        return file1s;
    }

    /** Position of the active book among the plan's books, 0 if it is not among them. */
    public int getAktifKitapSiraNo(Context context) {
        List<BookRecord> books = getSeciliKitaplar(context);
        for (int i = 0; i < books.size(); i++) {
            // Indices count only the books found. For kitaplar "a|b|c" with all three books found
            // and active book "b", the result is 1. A null or missing active book gives 0, the
            // same as the first book.
            if (books.get(i).getFile1().equals(aktifBasFile1)) return i;
        }
        return 0;
    }

    /** Deletes the plan with its checkmarks, repetitions, scores and streaks, then refreshes the habit list. */
    public void programiSil(Context context) {
        // An unsaved record has no id, so nothing is deleted.
        Long id = getId();
        if (id == null) return;
        String[] tables = {"Checkmarks", "Repetitions", "Score", "Streak"};
        for (String table : tables) {
            // The table name comes from the fixed array, and the habit id goes in as a bound
            // parameter.
            SQLiteUtils.execSql(
                    "DELETE FROM " + table + " WHERE habit = ?", new Object[]{id});
        }
        // The habit row is deleted after the rows that refer to it.
        delete();
        // The alarm is keyed by the id narrowed to an int.
        AlarmScheduler.AlarmTypes.PlanAlarm.cancelPlan(context, id.intValue());
        // This runs last so that the refreshed habit data no longer includes the deleted plan.
        HabitPlanManager.refreshData(context);
    }

    public String getBaslik() {
        return name;
    }

    public void setBaslik(String baslik) {
        this.name = baslik;
    }

    public Integer getTamamlandiginda() {
        return tamamlandiginda;
    }

    public void setTamamlandiginda(Integer tamamlandiginda) {
        this.tamamlandiginda = tamamlandiginda;
    }

    public Integer getGunluksh() {
        return gunluksh;
    }

    public void setGunluksh(Integer gunluksh) {
        this.gunluksh = gunluksh;
    }

    public Integer getMetinOfset() {
        return metinOfset;
    }

    public String getAktifBasFile1() {
        return aktifBasFile1;
    }

    public void setAktifBasFile1(String aktifBasFile1) {
        this.aktifBasFile1 = aktifBasFile1;
    }

    public Integer getAktifBasSh() {
        return aktifBasSh;
    }

    public void setAktifBasSh(Integer aktifBasSh) {
        this.aktifBasSh = aktifBasSh;
    }

    public String getAktifSonFile1() {
        return aktifSonFile1;
    }

    public void setAktifSonFile1(String aktifSonFile1) {
        this.aktifSonFile1 = aktifSonFile1;
    }

    public Integer getAktifSonSh() {
        return aktifSonSh;
    }

    public void setAktifSonSh(Integer aktifSonSh) {
        this.aktifSonSh = aktifSonSh;
    }

    public String getBasTarih() {
        return basTarih;
    }

    public void setBasTarih(String basTarih) {
        this.basTarih = basTarih;
    }

    public String getBitTarih() {
        return bitTarih;
    }

    public void setBitTarih(String bitTarih) {
        this.bitTarih = bitTarih;
    }

    public void setBugunTarih(String bugunTarih) {
        this.bugunTarih = bugunTarih;
    }

    public boolean getBugunYapildimi() {
        // A null value counts as not done.
        return bugunYapildi != null && bugunYapildi != 0;
    }

    public void setBugunYapildi(boolean bugunYapildi) {
        this.bugunYapildi = bugunYapildi ? 1 : 0;
    }

    public Integer getToplamGun() {
        return toplamGun;
    }

    public void setToplamGun(Integer toplamGun) {
        this.toplamGun = toplamGun;
    }

    public Integer getToplamSayfa() {
        return toplamSayfa;
    }

    public void setToplamSayfa(Integer toplamSayfa) {
        this.toplamSayfa = toplamSayfa;
    }

    public String getKitaplar() {
        return kitaplar;
    }

    public void setKitaplar(String kitaplar) {
        this.kitaplar = kitaplar;
    }
}
