/*
 * Builds a db.db in an older table layout with raw SQL, reruns MyApplication.onCreate as if the
 * app were starting again, then inspects the file read-only. The stored version code surumkodu
 * decides the path: when it is removed or set to 0, the migration runs; when it equals the
 * installed versionCode, the file is left alone. The checks cover added columns, kept rows, font
 * scale factors, the reading program rebuilt as a Habits row, link tables rebuilt with an Id key,
 * the cancelled old alarm and the coklush strings written by PositionMigrationTask.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.NotRecord;
import org.galmera.risale_inur.data.local.dao.kategori.IsaretDataRecord;
import org.galmera.risale_inur.data.local.dao.kategori.NotDataRecord;
import org.galmera.risale_inur.extension.alarm.AlarmGenelReceiver;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PrefsManager;
import testsupport.StandIns;

/**
 * db.db of an older install (the layout the migration in DatabaseHelper.createAndMigrate expects), met by the next
 * start of the app: MyApplication.onCreate migrates it only when the stored version code differs from the installed.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** Replaces the db.db of this start with one in the old layout, holding a few rows. */
    private static Application oldInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // The ORM is disposed before the file is deleted and recreated, so it does not go on using
        // the previous database.
        ActiveAndroid.dispose();
        app.deleteDatabase("db.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db.db"), null);
        // Each table has only the columns of the older layout; currentpage, coklush, notiid and
        // similar columns exist only after migration adds them.
        db.execSQL("CREATE TABLE kitaplar ( _id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER, tid INTEGER, name TEXT, file1 TEXT, sira INTEGER )");
        db.execSQL("INSERT INTO kitaplar (nid, tid, name, file1, sira) VALUES (5, 1, 'Sözler', 'sozler', 1)");
        db.execSQL("CREATE TABLE font ( _id INTEGER PRIMARY KEY AUTOINCREMENT, kategorinid INTEGER, baslik TEXT, dosyaadi TEXT )");
        // Four font rows in _id order, with categories 250, 252, 251 and 300; the scale-factor
        // check reads them back in this order.
        db.execSQL("INSERT INTO font (kategorinid, dosyaadi) VALUES (250, 'a'), (252, 'b'), (251, 'arabic_hasenat'), (300, 'osmanlica_husrev')");
        db.execSQL("CREATE TABLE node_not ( nid INTEGER PRIMARY KEY AUTOINCREMENT, xmladi TEXT, file1 TEXT, sh INTEGER, fihristmetin TEXT, fihristseviye INTEGER, tarih INTEGER, yazilannot TEXT, baslik TEXT, renk TEXT, start INTEGER, tur INTEGER )");
        // Note nid 3 (page 12, start 40, title "Besmele") and collection row nid 4 (page 5, start
        // 100) are the rows whose positions are filled later.
        db.execSQL("INSERT INTO node_not (nid, file1, sh, start, baslik) VALUES (3, 'sozler', 12, 40, 'Besmele')");
        db.execSQL("CREATE TABLE node_toplama ( nid INTEGER PRIMARY KEY AUTOINCREMENT, xmladi TEXT, file1 TEXT, sh INTEGER, fihristmetin TEXT, yazilannot TEXT, kitapadi TEXT, tid INTEGER, sira INTEGER, start INTEGER )");
        db.execSQL("INSERT INTO node_toplama (nid, file1, sh, start) VALUES (4, 'sozler', 5, 100)");
        db.execSQL("CREATE TABLE node_atif ( id INTEGER PRIMARY KEY AUTOINCREMENT, atif_notu TEXT, kitap1 TEXT,kitap2 TEXT,kitap1_sh INTEGER,kitap2_sh INTEGER,kitap1_ismi TEXT,kitap2_ismi TEXT,kitap1_paragraf_secilen TEXT,kitap2_paragraf_secilen TEXT,kitap1_konum INTEGER,kitap2_konum INTEGER,uyeadi TEXT,onay INTEGER,paragrafNo1 INTEGER,paragrafNo2 INTEGER,kitap1_xmladi TEXT,kitap2_xmladi TEXT,sunucuatifid INTEGER,kitap1_fihristmetin TEXT,kitap2_fihristmetin TEXT,gonderildi INTEGER,paylasilsin INTEGER,guncellensin INTEGER,seviye INTEGER )");
        // Both sides of the link carry a page, a start and a selected text, which the position
        // migration turns into coklushktb1 and coklushktb2.
        db.execSQL("INSERT INTO node_atif (kitap1_sh, kitap1_konum, kitap1_paragraf_secilen, kitap2_sh, kitap2_konum, kitap2_paragraf_secilen) VALUES (1, 2, 'abc', 7, 8, 'de')");
        db.execSQL("CREATE TABLE node_tekrar ( id INTEGER PRIMARY KEY AUTOINCREMENT, tarih TEXT, mesaj TEXT, kategori TEXT )");
        db.execSQL("INSERT INTO node_tekrar (mesaj) VALUES ('eski tekrar')");
        // isaret_data and not_data have no Id column here; the migration has to rebuild them with
        // one.
        db.execSQL("CREATE TABLE isaret_data ( tid INTEGER, nid INTEGER )");
        db.execSQL("INSERT INTO isaret_data VALUES (1, 3), (1, 4), (2, 5)");
        db.execSQL("CREATE TABLE not_data ( tid INTEGER, nid INTEGER )");
        db.execSQL("INSERT INTO not_data VALUES (6, 3)");
        // rndId 4321 equals the request code of the alarm that the first test schedules, and
        // "07:30" is the reminder time that the Habits row must carry after migration.
        db.execSQL("CREATE TABLE node_okumaprogrami ( nid INTEGER PRIMARY KEY AUTOINCREMENT, aktifKtbFile1 TEXT, basTarih TEXT, baslik TEXT, bildirimZaman TEXT, bitTarih TEXT, gunluksh INTEGER, ilkyer INTEGER, kaldigimSh INTEGER, okundumu INTEGER, rndId INTEGER, seciliKitaplarFile1 TEXT, tamamlandiginda INTEGER, toplamGun INTEGER, toplamSayfa INTEGER, turId INTEGER )");
        db.execSQL("INSERT INTO node_okumaprogrami (nid, baslik, bildirimZaman, seciliKitaplarFile1, aktifKtbFile1, kaldigimSh, gunluksh, rndId, toplamGun, toplamSayfa)"
                + " VALUES (9, 'Program', '07:30', 'sozler,lemalar', 'sozler', 20, 10, 4321, 30, 300)");
        // kategoriler_vurgu is created empty, only so that the migration's removal of it can be
        // checked.
        db.execSQL("CREATE TABLE kategoriler_vurgu ( tid INTEGER PRIMARY KEY AUTOINCREMENT, kadi TEXT )");
        // The file is closed before returning, so onCreate opens it fresh.
        db.close();
        return app;
    }

    /** The next start of the app, as the process would run MyApplication.onCreate again. */
    private static void restart(Application app) {
        ((MyApplication) app).onCreate();
    }

    /**
     * Moves to the first row, so callers can read columns at once; callers close the cursor
     * through try-with-resources.
     */
    private static Cursor query(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndexOrThrow("name")).equals(column)) return true;
            }
        }
        return false;
    }

    @Test
    public void anUpdateMigratesTheOldDatabaseKeepingItsRows() {
        Application app = oldInstall();
        // an install of an older version: it kept no version code, only its intro flag
        PrefsManager.getInstance().editor.remove("surumkodu").remove("degisgostr6")
                .putBoolean("acilisyardim1", true).commit();
        // the old reading program's alarm
        Intent alarm = new Intent(app, AlarmGenelReceiver.class).setAction("said.intent.broadcastplanlayici");
        // The alarm uses request code 4321, the program's rndId; after the restart the test
        // expects no alarm to be scheduled.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600_000,
                PendingIntent.getBroadcast(app, 4321, alarm, PendingIntent.FLAG_MUTABLE));

        // With surumkodu removed, the stored version differs from the installed one, so this start
        // runs the migration.
        restart(app);

        // Opened read-only and closed in finally, so the checks cannot alter the migrated file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // rows kept, new columns there
            assertTrue(hasColumn(db, "kitaplar", "currentpage") && hasColumn(db, "kitaplar", "currentpos"));
            assertTrue(hasColumn(db, "node_not", "coklush") && hasColumn(db, "node_toplama", "baslik"));
            assertTrue(hasColumn(db, "node_tekrar", "notiid") && hasColumn(db, "node_atif", "coklushktb2"));
            try (Cursor c = query(db, "SELECT mesaj FROM node_tekrar")) {
                assertEquals("eski tekrar", c.getString(0));
            }
            // font scale factors by category and file
            try (Cursor c = query(db, "SELECT group_concat(dosyaadi || '=' || carpan, ' ') FROM (SELECT * FROM font ORDER BY _id)")) {
                // Each font gets its factor from its category and file: 250 gives 1, 252 gives
                // 1.67, 251 with arabic_hasenat gives 2.1, and 300 with osmanlica_husrev gives
                // 2.6. group_concat over the subquery ordered by _id keeps the row order.
                assertEquals("a=1 b=1.67 arabic_hasenat=2.1 osmanlica_husrev=2.6", c.getString(0));
            }
            // the reading program became a habit under its old id, with its reminder time and books
            try (Cursor c = query(db, "SELECT Id, name, reminder_hour, reminder_min, reminder_days, kitaplar, baskitap, bassh FROM Habits")) {
                assertEquals(1, c.getCount());
                assertEquals(9, c.getInt(0));
                assertEquals("Program", c.getString(1));
                assertEquals(7, c.getInt(2));
                assertEquals(30, c.getInt(3));
                assertEquals(127, c.getInt(4));
                assertEquals("sozler,lemalar", c.getString(5));
                assertEquals("sozler", c.getString(6));
                assertEquals(20, c.getInt(7));
            }
            // Both old tables must be dropped after the migration.
            try (Cursor c = query(db, "SELECT count(*) FROM sqlite_master WHERE name IN ('node_okumaprogrami', 'kategoriler_vurgu')")) {
                assertEquals(0, c.getInt(0));
            }
            // mark links rebuilt with their Id key
            try (Cursor c = query(db, "SELECT count(*), min(Id) FROM isaret_data")) {
                // All three link rows are kept, and the new Id numbering starts at 1.
                assertEquals(3, c.getInt(0));
                assertEquals(1, c.getInt(1));
            }
        } finally {
            db.close();
        }
        // No alarm remains after the restart.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // The start stores the installed version code, so the next start takes the same-version
        // path.
        assertEquals(installedVersion(app), PrefsManager.getInstance().preferences.getInt("surumkodu", -1));
        assertFalse(PrefsManager.getInstance().preferences.contains("degisgostr6")); // not a new install

        // the ORM, disposed by createAndMigrate, reads the migrated rows
        assertEquals("sozler", BookRecord.nidleSatiriVer(5).getFile1());
        assertEquals(2, IsaretDataRecord.suTidleBaglantilariVer(1).size());
        assertEquals(3, NotDataRecord.suTidleBaglantilariVer(6).get(0).getNid().intValue());
    }

    private static int installedVersion(Application app) {
        // This versionCode is the value onCreate compares surumkodu with; a failed lookup fails
        // the test instead of returning a default.
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aStartOfTheSameVersionLeavesTheDatabaseAlone() {
        Application app = oldInstall();
        // oldInstall does not touch surumkodu, so the value comes from an earlier start in this
        // process; the assertion makes that precondition explicit.
        assertEquals(installedVersion(app), PrefsManager.getInstance().preferences.getInt("surumkodu", -1));

        // The versions are equal, so onCreate must leave the file as it is.
        restart(app);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // No currentpage column and an old table still holding its row show that no migration
            // step ran.
            assertFalse(hasColumn(db, "kitaplar", "currentpage"));
            try (Cursor c = query(db, "SELECT count(*) FROM node_okumaprogrami")) {
                assertEquals(1, c.getInt(0));
            }
        } finally {
            db.close();
        }
    }

    /** PositionMigrationTask (MainActivity starts it once) fills the positions of rows saved before coklush existed. */
    @Test
    public void positionMigrationFillsThePositionsOfOldRows() throws Exception {
        Application app = oldInstall();
        // Version 0 differs from the installed code, so the restart migrates the file before the
        // positions are filled.
        PrefsManager.getInstance().editor.putInt("surumkodu", 0).commit();
        restart(app);

        // execute().get() blocks until the task finishes, so its writes are in the file before the
        // checks read it.
        new PositionMigrationTask().execute().get();

        assertEquals("|12,40,47", NotRecord.nidleNotuVer(3).getCoklush()); // end = start + length of "Besmele"
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            try (Cursor c = query(db, "SELECT coklush FROM node_toplama WHERE nid = 4")) {
                // The format is |page,start,end: page 5, start 100, and end equal to start, as
                // this row was inserted with no title text.
                assertEquals("|5,100,100", c.getString(0));
            }
            try (Cursor c = query(db, "SELECT coklushktb1, coklushktb2 FROM node_atif")) {
                // The same format for each side: 2 + 3 (the length of "abc") gives 5, and 8 + 2
                // (the length of "de") gives 10.
                assertEquals("|1,2,5", c.getString(0));
                assertEquals("|7,8,10", c.getString(1));
            }
        } finally {
            db.close();
        }
    }
}
