/*
 * Keeps the recently read books list as rows of nid and file1, newest first by _id and capped at
 * ten. sonOkunanlaraKaydet moves a book to the top and trims older rows inside one transaction.
 * Each trimmed row sends a "sil" event to MyApplication.scheduler, but the add itself sends none.
 * sonOkunanlaraaEkleneniSenkronizeEtKaydet sends the "ekle" event separately.
 */
package org.galmera.risale_inur.data.local.dao;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.activeandroid.query.Delete;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;

import reader.BookEntry;

@Table(id = "_id", name = "sonokunanlar")
public class SonOkunanlarRecord extends Model {
    @Column(name = "file1")
    private String file1;
    @Column(name = "nid")
    private Integer nid;

    /**
     * Clears the table. The event is sent only when senkronizeEt is true, and a null argument
     * throws on unboxing.
     */
    public static void deleteAll(Boolean senkronizeEt) {
        new Delete().from(SonOkunanlarRecord.class).execute();
        if (senkronizeEt.booleanValue()) {
            MyApplication.scheduler.handleSonEvent(new BookEntry("tumunusil"));
        }
    }

    public static void sonOkunanlaraKaydet(BookRecord bookRecord) {
        // endTransaction in the finally block closes the transaction on every path. If an
        // exception skips setTransactionSuccessful, the transaction is not marked successful.
        ActiveAndroid.beginTransaction();
        try {
            // i is the 1-based position in the newest-first list. The list is read after this
            // book's own row is deleted, so the book is never counted twice.
            int i = 1;
            new Delete().from(SonOkunanlarRecord.class).where("file1 = ?", new Object[]{bookRecord.getFile1()}).execute();
            List<SonOkunanlarRecord> tumunuKitapolarakVer = tumunuVer();
            // Keep at most 9 older entries so the list holds 10 after the new one is added
            if (tumunuKitapolarakVer.size() >= 10) {
                for (SonOkunanlarRecord bookRecord2 : tumunuKitapolarakVer) {
                    // Deletes positions 10 and later: with 12 rows, positions 10, 11 and 12 go and
                    // 9 remain.
                    if (i >= 10) {
                        suFile1leKayidiSil(bookRecord2.getFile1());
                    }
                    i++;
                }
            }
            yeniEkle(bookRecord.getNid(), bookRecord.getFile1());
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Also used for trimming, so each trimmed row sends its own "sil" event.
     */
    public static void suFile1leKayidiSil(String file1) {
        new Delete().from(SonOkunanlarRecord.class).where("file1 = ?", new Object[]{file1}).execute();
        MyApplication.scheduler.handleSonEvent(new BookEntry("sil", file1));
    }

    public static List<BookRecord> tumunuKitapolarakVer() {
        List<SonOkunanlarRecord> tumunuVer = tumunuVer();
        List<BookRecord> arrayList = new ArrayList();
        for (SonOkunanlarRecord sonOkunanlarRecord : tumunuVer) {
            // A row restored for a book this device has no kitaplar row of gives null; the shelf
            // adapters bind every element, so such rows are left out.
            BookRecord kitap = BookRecord.nidleSatiriVer(sonOkunanlarRecord.nid.intValue());
            if (kitap != null) arrayList.add(kitap);
        }
        return arrayList;
    }

    /**
     * Plain insert with no cap and no event; only sonOkunanlaraKaydet keeps the list at ten.
     */
    public static void yeniEkle(int nid, String file1) {
        SonOkunanlarRecord sonOkunanlarRecord = new SonOkunanlarRecord();
        sonOkunanlarRecord.setNid(Integer.valueOf(nid));
        sonOkunanlarRecord.setFile1(file1);
        sonOkunanlarRecord.save();
    }

    /**
     * Only sends the "ekle" event and writes no row.
     */
    public static void sonOkunanlaraaEkleneniSenkronizeEtKaydet(BookRecord bookRecord) {
        MyApplication.scheduler.handleSonEvent(new BookEntry("ekle", bookRecord));
    }

    /**
     * Highest _id first; the trimming in sonOkunanlaraKaydet relies on this order to keep the
     * newest rows.
     */
    public static List<SonOkunanlarRecord> tumunuVer() {
        return new Select().all().from(SonOkunanlarRecord.class).orderBy("_id DESC").execute();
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
