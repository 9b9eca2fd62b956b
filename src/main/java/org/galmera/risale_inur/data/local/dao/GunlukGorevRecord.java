/*
 * Holds one row per daily task, holding the task definition fields, progress and status, stamped
 * with the day it belongs to. The queries select today's tasks, today's tasks of one TaskType, or
 * a single task by file1 or by gorevid across all days. The two getters turn the stored strings
 * back into the TaskStatus and TaskType enums.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.List;

import task.TaskStatus;
import tasks.TaskType;

import util.DateUtils;

import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

@Table(name = "gorev_gunluk", id = "id")
public class GunlukGorevRecord extends Model {
    @Column(name = "gorevid")
    public int gorevid;
    /**
     * Holds a TaskType constant name, as written by name() and read by valueOf; any other text
     * breaks getGorevTuru.
     */
    @Column(name = "gorevturu")
    public String gorevturu;
    /**
     * Each new record is stamped with the current day when constructed, so today's queries match
     * it unless a caller overwrites this.
     */
    @Column(name = "timestamp")
    public Long timestamp = DateUtils.todayTimestamp();
    @Column(name = "yapilankisim")
    public int yapilankisim = 0;
    /**
     * Must hold a TaskStatus constant name; getGorevDurumu throws when the value is null or does
     * not match.
     */
    @Column(name = "gorevdurumu")
    public String gorevdurumu;
    @Column(name = "kitapturu")
    public String kitapturu;
    @Column(name = "shbas")
    public int shbas;
    @Column(name = "shson")
    public int shson;
    @Column(name = "intdata")
    public int intdata = 0;
    @Column(name = "stringdata")
    public String stringdata = "";
    @Column(name = "file1")
    public String file1;
    @Column(name = "btnbaslik")
    public String btnbaslik;
    @Column(name = "ad")
    public String ad;
    @Column(name = "aciklama")
    public String aciklama;
    @Column(name = "kacdk")
    public int kacdk;
    @Column(name = "odul")
    public int odul;

    /**
     * Matches gorevturu against gorevTuru.name(). A null argument throws before the query runs.
     */
    public static List<GunlukGorevRecord> bugununGorevleriniTureGoreVer(TaskType gorevTuru) {


        List<GunlukGorevRecord> list = new Select().from(GunlukGorevRecord.class)
                .where("gorevturu = ? AND timestamp = ?", gorevTuru.name(), DateUtils.todayTimestamp())
                .execute();

        return list;


    }

    public static List<GunlukGorevRecord> bugununGorevleriniVer() {


        List<GunlukGorevRecord> list = new Select().from(GunlukGorevRecord.class)
                .where("timestamp = ?", DateUtils.todayTimestamp())
                .execute();

        return list;


    }

    /**
     * Not limited to today: it returns the first row with this file1 from any day, or null.
     */
    public static GunlukGorevRecord file1ileGorevVer(String file1) {


        GunlukGorevRecord record = new Select().from(GunlukGorevRecord.class)
                .where("file1 = ?", file1)
                .executeSingle();

        return record;


    }

    /**
     * Like file1ileGorevVer, this searches every day and returns the first match or null.
     */
    public static GunlukGorevRecord gorevIdileGorevVer(int gorevid) {


        GunlukGorevRecord record = new Select().from(GunlukGorevRecord.class)
                .where("gorevid = ?", gorevid)
                .executeSingle();

        return record;


    }

    /**
     * Deletes the rows of every day, not only today's.
     */
    public static void tumKayitlariSil() {
        new Delete().from(GunlukGorevRecord.class).execute();
    }

    /**
     * TaskStatus.valueOf throws IllegalArgumentException for unknown text and NullPointerException
     * when gorevdurumu is null.
     */
    public TaskStatus getGorevDurumu() {

        TaskStatus status = TaskStatus.valueOf(gorevdurumu);

        return status;
    }

    public TaskType getGorevTuru() {
        TaskType type = TaskType.valueOf(gorevturu);
        return type;
    }
}
