/*
 * Checks the data-layer records on the database that the app's start creates, through each
 * record's own static queries and the ORM's Select, Model and ActiveAndroid calls rather than raw
 * SQL. The book and note helpers save rows that the tests then look up by nid, file1 or id. The
 * tests cover ordering and trimming of the recently-read list, updating a row in place, deleting a
 * note and its category links separately, orderBy with limit, and rollback of a transaction that
 * was not marked successful. One test also reads the Firebase backup that a favourites change
 * writes for a signed-in user.
 */
package org.galmera.risale_inur.data.local.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.kategori.NotDataRecord;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.DailyChainDialog;
import app.core.PrefsManager;
import testsupport.StandIns;

/**
 * The records on db.db as the app's start leaves it, through the records' own queries.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Saves a book whose names come from its nid, so later lookups can be built from the number
     * alone: nid 6 gives file1 "kitap6" and name "Kitap 6".
     */
    private static BookRecord book(int nid) {
        BookRecord book = new BookRecord();
        book.setNid(nid);
        book.setFile1("kitap" + nid);
        book.setName("Kitap " + nid);
        book.save();
        return book;
    }

    /** sonOkunanlaraKaydet: a transaction of delete-where, newest-first select and insert, trimmed to ten. */
    @Test
    public void recentlyReadKeepsTheTenNewestBooksNewestFirst() {
        List<BookRecord> books = new ArrayList<>();
        for (int nid = 1; nid <= 12; nid++) {
            books.add(book(nid));
        }
        for (BookRecord book : books) {
            SonOkunanlarRecord.sonOkunanlaraKaydet(book);
        }
        SonOkunanlarRecord.sonOkunanlaraKaydet(books.get(5)); // reading book 6 again moves it to the front

        // Trace: after the twelve saves the list runs from book 12 down to book 3. Saving book 6
        // again removes its row and puts it on top, which gives 6, 12, 11, 10, 9, 8, 7, 5, 4, 3.
        List<SonOkunanlarRecord> rows = SonOkunanlarRecord.tumunuVer();
        assertEquals(10, rows.size());
        assertEquals("kitap6", rows.get(0).getFile1());
        assertEquals("kitap12", rows.get(1).getFile1());
        assertEquals("kitap3", rows.get(9).getFile1()); // books 1 and 2 trimmed, book 6 listed once
        // Counting the whole table shows that the trimmed rows were deleted, not just left out of
        // the list that tumunuVer returns.
        assertEquals(10, new Select().from(SonOkunanlarRecord.class).count());
        // Each row is mapped back to its BookRecord in the same newest-first order, so the first
        // book is nid 6.
        List<BookRecord> asBooks = SonOkunanlarRecord.tumunuKitapolarakVer();
        assertEquals(6, asBooks.get(0).getNid());
        assertEquals("Kitap 6", BookRecord.file1leSatiriVer("kitap6").getName());
    }

    /** A book without a short name is abbreviated to its initial in both records of the kitaplar table. */
    @Test
    public void aBookWithoutAShortNameIsAbbreviatedToItsInitial() {
        BookRecord book = book(1);
        book.setKisaad("");
        book.save();
        // The name "Kitap 1" has no short name, so it becomes its first letter plus a dot, "K.".
        // Both records read that value from the same row.
        assertEquals("K.", KitapRecord.file1leSatiriVer("kitap1").getKisaad());
        assertEquals("K.", BookRecord.file1leSatiriVer("kitap1").getKisaad());
    }

    /** A book is found by its cover address in both records of the kitaplar table. */
    @Test
    public void aBookIsFoundByItsCover() {
        BookRecord book = book(1);
        book.setResimurl("kapak1.png");
        book.save();
        assertEquals(1, BookRecord.suCoverileVer("kapak1.png").getNid());
        assertEquals(1, KitapRecord.suCoverileVer("kapak1.png").getNid());
    }

    /** A signed-in user with more than one device: the favourites list is mirrored in the account's backup (FirebaseSync). */
    @Test
    public void favouritesOfASignedInUserGoToItsBackup() {
        // uid 42 and a device count of 2 meet the signed-in, more-than-one-device condition, and
        // the backup path below is built from the uid as "uid-42".
        PrefsManager.getInstance().editor.putInt("uyeuid", 42).putInt("cihazsayim", 2).commit();
        SikKullanilanlarRecord.sikKullanilanlaraKaydet(book(1));
        SikKullanilanlarRecord.sikKullanilanlaraKaydet(book(2));
        SikKullanilanlarRecord.sikKullanilanlaraKaydet(book(1)); // again: one row, now on top
        // Deleting kitap2 must reach the backup as well, so only kitap1 is left both locally and
        // remotely.
        SikKullanilanlarRecord.suFile1leKayidiSil("kitap2");

        assertEquals(1, SikKullanilanlarRecord.tumunuVer().size());
        List<String> backedUp = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child("yedekler").child("uid-42").child("sikkullanilanlar")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot child : snapshot.getChildren()) backedUp.add(child.getKey());
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Runs the work queued on the main looper so the single-value listener has filled the list
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("kitap1"), backedUp);
    }

    /** A row is updated in place, not inserted again; count and where with an argument find it. */
    @Test
    public void dailyChainMarksTodayReadInTheSameRow() {
        // formatDate gives the key under which a day's row is stored. Offset 0 is the day the
        // tests run, and offset 1 is a different day that never gets a row here.
        String today = DailyChainDialog.getInstance().formatDate(0);
        DailyChainRecord.addOrUpdateTodayRecord(false);
        DailyChainRecord row = DailyChainRecord.getRecordWithDate(today);
        assertFalse(row.isReaded());
        assertEquals(1, DailyChainRecord.getTotalDay()); // today counts while unread

        DailyChainRecord.addOrUpdateTodayRecord(true);
        DailyChainRecord.addOrUpdateTodayRecord(false); // a read day is never cleared
        DailyChainRecord again = DailyChainRecord.getRecordWithDate(today);
        assertTrue(again.isReaded());
        // The same id shows that the second call updated the existing row instead of inserting a
        // new one, which the count of 1 confirms.
        assertEquals(row.getId(), again.getId());
        assertEquals(1, new Select().from(DailyChainRecord.class).count());
        assertNull(DailyChainRecord.getRecordWithDate(DailyChainDialog.getInstance().formatDate(1)));
    }

    /** Notes with their category links: save, load by key, order, update, delete. */
    @Test
    public void notesSaveLoadUpdateAndDeleteWithTheirLinks() {
        NotRecord older = note("a.xml", "2024-01-01", "eski");
        NotRecord newer = note("a.xml", "2024-02-01", "yeni");
        note("b.xml", "2024-03-01", "baska");
        // Category 7 is linked to both notes in a.xml, so one link should remain after the newer
        // note is deleted.
        new NotDataRecord(7, newer.getid()).save();
        new NotDataRecord(7, older.getid()).save();

        // Only the two a.xml notes are returned, and the b.xml note is left out.
        List<NotRecord> inFile = NotRecord.file1leNotlariVer("a.xml");
        assertEquals(2, inFile.size());
        assertEquals("yeni", inFile.get(0).getBaslik()); // tarih DESC
        // Model.load uses the ORM id from getId, while the nid lookups use getid. The two are kept
        // apart as they stand.
        assertEquals("eski", Model.load(NotRecord.class, older.getId()).getBaslik());

        newer.setYazilannot("duzeltildi");
        newer.save();
        assertEquals("duzeltildi", NotRecord.nidleNotuVer(newer.getid()).getYazilannot());
        // All three notes count here, including the one in b.xml.
        assertEquals(3, NotRecord.getAllRecords().size());

        // The note and its category links are removed by two separate calls, so a caller that
        // deletes only the note leaves its links behind.
        NotRecord.suNidleNotuSil(newer.getid());
        NotDataRecord.suNidleBaglantilariSil(newer.getid());
        assertNull(NotRecord.nidleNotuVer(newer.getid()));
        List<NotDataRecord> links = NotDataRecord.suTidleBaglantilariVer(7);
        assertEquals(1, links.size());
        // getNid returns a boxed Integer, so it is unboxed before being compared with the int id.
        assertEquals(older.getid(), links.get(0).getNid().intValue());
    }

    /**
     * file1 and xmladi get the same value, and page 3 with offset 10 is a fixed position for every
     * note.
     */
    private static NotRecord note(String file1, String tarih, String baslik) {
        NotRecord note = new NotRecord();
        note.setFile1(file1);
        note.setXmladi(file1);
        note.setTarih(tarih);
        note.setBaslik(baslik);
        note.setSh(3);
        note.setStart(10);
        note.save();
        return note;
    }

    /** orderBy with limit: the earliest year of the race records. */
    @Test
    public void firstRaceRecordIsTheEarliestYear() {
        // An empty table gives null rather than a default row.
        assertNull(OyunYarisRecord.ilkYarisKaydiniVer());
        // Each call creates the row for its year and month if it is missing, so the three calls
        // leave three rows.
        OyunYarisRecord.verYilveAylaKayit(2025, 3);
        OyunYarisRecord.verYilveAylaKayit(2023, 7);
        OyunYarisRecord.verYilveAylaKayit(2024, 1);
        OyunYarisRecord first = OyunYarisRecord.ilkYarisKaydiniVer();
        // The earliest year here is 2023, which was saved with month 7, so the row comes from the
        // year order and not from the order of insertion.
        assertEquals(7, first.getAy());
        assertEquals(3, new Select().from(OyunYarisRecord.class).count());
        assertNotNull(OyunYarisRecord.verYilveAylaKayitYoksaOlusturmadan(2024, 1));
        // This variant only reads: a year and month pair with no row gives null.
        assertNull(OyunYarisRecord.verYilveAylaKayitYoksaOlusturmadan(2024, 2));
    }

    /** Work in a transaction that is not marked successful is rolled back; a marked one stays. */
    @Test
    public void transactionKeepsOnlyWhatWasMarkedSuccessful() {
        TekrarRecord lost = new TekrarRecord();
        ActiveAndroid.beginTransaction();
        try {
            lost.setMesaj("geri alinir");
            lost.save();
        } finally {
            // Ending the transaction without setTransactionSuccessful rolls the insert back, so
            // the id that save assigned loads nothing.
            ActiveAndroid.endTransaction();
        }
        assertNull(Model.load(TekrarRecord.class, lost.getId()));

        TekrarRecord kept = new TekrarRecord();
        ActiveAndroid.beginTransaction();
        try {
            kept.setMesaj("kalir");
            kept.setKategori("Vecize");
            kept.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        assertEquals("kalir", Model.load(TekrarRecord.class, kept.getId()).getMesaj());

        // Deleting by class and id removes the kept row, and loading it again gives null.
        Model.delete(TekrarRecord.class, kept.getId());
        assertNull(Model.load(TekrarRecord.class, kept.getId()));
    }
}
