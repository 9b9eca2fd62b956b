/*
 * Keeps the frequently used books list as rows of nid and file1, newest first by _id. Adding a
 * book removes any row with the same file1 and inserts a fresh one, so each book appears once and
 * moves to the top. Adds and removals are also passed to MyApplication.scheduler as BookEntry
 * events ("ekle", "sil", "tumunusil"). tumunuKitapolarakVer turns the rows into BookRecord rows by
 * nid.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

import reader.BookEntry;

@Table(id = "_id", name = "sikkullanilanlar")
public class SikKullanilanlarRecord extends Model {
    @Column(name = "file1")
    private String file1;
    @Column(name = "nid")
    private Integer nid;

    /**
     * Clears the table. The event is sent only when senkronizeEt is true, and a null argument
     * throws on unboxing.
     */
    public static void deleteAll(Boolean senkronizeEt) {
        new Delete().from(SikKullanilanlarRecord.class).execute();
        if (senkronizeEt.booleanValue()) {
            MyApplication.scheduler.handleSikEvent(new BookEntry("tumunusil"));
        }
    }

    /**
     * Deleting before inserting keeps file1 unique and gives the book the highest _id, which puts
     * it first in tumunuVer.
     */
    public static void sikKullanilanlaraKaydet(BookRecord bookRecord) {
        new Delete().from(SikKullanilanlarRecord.class).where("file1 = ?", new Object[]{bookRecord.getFile1()}).execute();
        yeniEkle(bookRecord.getNid(), bookRecord.getFile1());
        MyApplication.scheduler.handleSikEvent(new BookEntry("ekle", bookRecord));
    }

    public static void suFile1leKayidiSil(String file1) {
        new Delete().from(SikKullanilanlarRecord.class).where("file1 = ?", new Object[]{file1}).execute();
        MyApplication.scheduler.handleSikEvent(new BookEntry("sil", file1));
    }

    public static List<BookRecord> tumunuKitapolarakVer() {
        List<SikKullanilanlarRecord> tumunuVer = tumunuVer();
        List<BookRecord> arrayList = new ArrayList();
        for (SikKullanilanlarRecord sikKullanilanlarRecord : tumunuVer) {
            // A row restored for a book this device has no kitaplar row of gives null; the shelf
            // adapters bind every element, so such rows are left out.
            BookRecord kitap = BookRecord.nidleSatiriVer(sikKullanilanlarRecord.nid.intValue());
            if (kitap != null) arrayList.add(kitap);
        }
        return arrayList;
    }

    /**
     * Inserts without sending any scheduler event, unlike the other write methods here.
     */
    public static void yeniEkle(int nid, String file1) {
        SikKullanilanlarRecord sikKullanilanlarRecord = new SikKullanilanlarRecord();
        sikKullanilanlarRecord.setNid(Integer.valueOf(nid));
        sikKullanilanlarRecord.setFile1(file1);
        sikKullanilanlarRecord.save();
    }

    /**
     * Returns null when no row has this file1.
     */
    public static SikKullanilanlarRecord file1leSatiriVer(String file1) {
        return (SikKullanilanlarRecord) new Select().from(SikKullanilanlarRecord.class).where("file1 = ?", new Object[]{file1}).executeSingle();
    }

    /**
     * Highest _id first, which is the most recently added row.
     */
    public static List<SikKullanilanlarRecord> tumunuVer() {
        return new Select().all().from(SikKullanilanlarRecord.class).orderBy("_id DESC").execute();
    }

    public String getFile1() {
        return this.file1;
    }

    public int getNid() {
        return this.nid.intValue();
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }
}
