/*
 * Opens, builds and migrates the app's SQLite schema. The constructor works out the database
 * directory and, if a db.db file is already there, opens a separate read-write handle into db. The
 * SQLiteOpenHelper hooks onCreate and onUpgrade do nothing, so tables come only from
 * createAndMigrate, which works on a database the caller passes in. It disposes ActiveAndroid,
 * creates every table with IF NOT EXISTS, adds columns with ALTER statements whose failures are
 * swallowed, and moves rows out of old tables. completeSetup then closes the separate handle and
 * initializes ActiveAndroid again.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.galmera.risale_inur.data.local.activeandroid.ActiveAndroid;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;

import app.analytics.DebugLog;

import core.ApiUrls;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private final String databaseName;
    /**
     * Directory of the database file with a trailing slash, so a file name can be appended
     * directly.
     */
    private final String databasePath;
    /**
     * Second handle, opened by openDatabase beside the one SQLiteOpenHelper manages; null until
     * that succeeds, and null again after release.
     */
    private SQLiteDatabase db = null;
    /**
     * File size in whole kilobytes, filled in only when databaseExists finds db.db; it stays 0
     * otherwise.
     */
    public long sizeKb = 0;

    /**
     * Passes ApiUrls.databaseVersion and no cursor factory to SQLiteOpenHelper. If databaseExists
     * sees db.db, the separate handle is opened at once, and sizeKb is set as a side effect.
     */
    public DatabaseHelper(Context context, String databaseName) throws IOException {
        super(context, databaseName, null, ApiUrls.databaseVersion);
        this.context = context;
        this.databaseName = databaseName;
        // getDatabasePath gives the full file path; keeping only its parent plus '/' means a name
        // such as db.db is later joined as <directory>/db.db.
        this.databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        if (databaseExists()) {
            openDatabase();
        }
    }

    /**
     * Creates the four small tid/nid tables. Called at the start of createAndMigrate and again
     * after isaret_data and not_data are dropped in the rebuild step, so those two exist again
     * before rows are copied back.
     */
    private void createBaseTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS atif_data ( Id INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER, nid INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS kategoriler_atif ( tid INTEGER PRIMARY KEY AUTOINCREMENT, kadi TEXT  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS isaret_data ( Id INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER, nid INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS not_data ( Id INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER, nid INTEGER  )");
    }

    /**
     * Closes the separate handle, then the helper's own through super.close(). Unlike release, it
     * leaves the db field pointing at the closed handle.
     */
    public synchronized void closeDatabase() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    /**
     * Order matters: tables are created before any ALTER or copy touches them. Because every
     * CREATE uses IF NOT EXISTS, the method can run on a new file or an old one. A failing
     * ActiveAndroid.dispose is only printed, so the schema work still runs.
     */
    public void createAndMigrate(SQLiteDatabase database) {
        try {
            ActiveAndroid.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        createBaseTables(database);
        database.execSQL("CREATE TABLE IF NOT EXISTS dailychain ( id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, isReaded INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS gorev_gunluk ( id INTEGER PRIMARY KEY AUTOINCREMENT, gorevdurumu TEXT, gorevturu TEXT, file1 TEXT, kitapturu TEXT, ad TEXT, aciklama TEXT, btnbaslik TEXT, shbas INTEGER, yapilankisim INTEGER, shson INTEGER, kacdk INTEGER, intdata INTEGER, stringdata TEXT, odul INTEGER, gorevid INTEGER, timestamp INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS gorev_bahcem ( id INTEGER PRIMARY KEY AUTOINCREMENT, nesneler TEXT, timestamp INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS vakitler ( id INTEGER PRIMARY KEY AUTOINCREMENT, tarihM TEXT, tarihH TEXT, imsak TEXT, gunes TEXT, ogle TEXT, ikindi TEXT, aksam TEXT, yatsi TEXT, kible TEXT )");
        database.execSQL("CREATE TABLE IF NOT EXISTS oyungecmisi ( _id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp Long, dk INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS oyunelmas ( _id INTEGER PRIMARY KEY AUTOINCREMENT, durum TEXT, yil INTEGER, ay INTEGER, dk INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS oyunyaris ( _id INTEGER PRIMARY KEY AUTOINCREMENT, durum TEXT, yil INTEGER, ay INTEGER, sira INTEGER, gorunsun INTEGER, gunlukhedef INTEGER, aylikhedef INTEGER, katilimci INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS fontkategori ( _id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER, versiyon INTEGER, baslik TEXT, secilidosyaadi TEXT  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS font ( _id INTEGER PRIMARY KEY AUTOINCREMENT, kategorinid INTEGER, baslik TEXT, carpan TEXT, dosyaadi TEXT  )");
        // The CREATE above already includes carpan, so on a fresh table this ALTER throws and the
        // whole block, updates included, is skipped. The factors are set only on an older font
        // table that lacked the column.
        try {
            database.execSQL("ALTER TABLE font ADD carpan TEXT");
            ContentValues contentValues = new ContentValues();
            contentValues.put("carpan", "1");
            database.update("font", contentValues, "kategorinid = 250", null);
            database.update("font", contentValues, "kategorinid = 253", null);
            database.update("font", contentValues, "kategorinid = 306", null);
            // One ContentValues is reused, so each put replaces carpan for the updates that
            // follow, and later updates win: a row with kategorinid 250 and dosyaadi
            // 'arabic_hasenat' first gets "1", then "2.1".
            contentValues.put("carpan", "2.1");
            database.update("font", contentValues, "kategorinid = 251", null);
            contentValues.put("carpan", "1.67");
            database.update("font", contentValues, "dosyaadi = 'arabic_uthmantaha'", null);
            database.update("font", contentValues, "dosyaadi = 'arabic_shaikhhamdullah'", null);
            database.update("font", contentValues, "kategorinid = 252", null);
            contentValues.put("carpan", "2.1");
            database.update("font", contentValues, "dosyaadi = 'arabic_hasenat'", null);
            contentValues.put("carpan", "2.6");
            database.update("font", contentValues, "dosyaadi = 'osmanlica_husrev'", null);
        } catch (Exception ignored) {
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS lugat ( id INTEGER PRIMARY KEY AUTOINCREMENT, baslik TEXT, dilkodu TEXT, baslikkurali TEXT, nid INTEGER, indirildi INTEGER, sunucuversiyon INTEGER, yerelversiyon INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS raflar ( _id INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER, baslik TEXT, altbaslik TEXT, resimurl TEXT, dilkodu TEXT, anakatadi TEXT, anakatlogo TEXT, ortaktur TEXT, rafturu TEXT, rafacikmi INTEGER, fontkategori INTEGER, aktifmi INTEGER, indirildi INTEGER, sira INTEGER, ara INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS meal ( _id INTEGER PRIMARY KEY AUTOINCREMENT, dilkodu TEXT, dosyalar TEXT, sunucuversiyon INTEGER, yerelversiyon INTEGER, durum INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS kitaplar ( _id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER, tid INTEGER, name TEXT, resimurl TEXT, baslangic INTEGER, bitis INTEGER, file1 TEXT, kisaad TEXT, dilkodu TEXT, metinyonu TEXT, srnid INTEGER, npid INTEGER, sira INTEGER, currentpage INTEGER, currentpos INTEGER, versiyon INTEGER, metin_url TEXT, hasiye_url TEXT, indirildi INTEGER, fihrist_url TEXT  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS sonokunanlar ( _id INTEGER PRIMARY KEY AUTOINCREMENT, file1 TEXT, nid INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS sikkullanilanlar ( _id INTEGER PRIMARY KEY AUTOINCREMENT, file1 TEXT, nid INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS kategoriler_isaret ( tid INTEGER PRIMARY KEY AUTOINCREMENT, kadi TEXT  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS kategoriler_not ( tid INTEGER PRIMARY KEY AUTOINCREMENT, kadi TEXT  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS node_isaret ( nid INTEGER PRIMARY KEY AUTOINCREMENT, xmladi TEXT, file1 TEXT, sh INTEGER, fihristmetin TEXT, fihristseviye INTEGER, tarih INTEGER, yazilannot TEXT, baslik TEXT, renk TEXT, start INTEGER, tur INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS node_not ( nid INTEGER PRIMARY KEY AUTOINCREMENT, xmladi TEXT, file1 TEXT, sh INTEGER, fihristmetin TEXT, fihristseviye INTEGER, tarih INTEGER, yazilannot TEXT, baslik TEXT, renk TEXT, start INTEGER, tur INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS node_vurgu ( nid INTEGER PRIMARY KEY AUTOINCREMENT, xmladi TEXT, file1 TEXT, sh INTEGER, fihristmetin TEXT, fihristseviye INTEGER, tarih INTEGER, yazilannot TEXT, baslik TEXT, renk TEXT, start INTEGER, tur INTEGER )");
        DebugLog.logError("YEN\u0130 TABLOLAR OLU\u015eTURULUYOR", "B\u0130TT\u0130");
        database.execSQL("CREATE TABLE IF NOT EXISTS node_atif ( id INTEGER PRIMARY KEY AUTOINCREMENT, atif_notu TEXT, kitap1 TEXT,kitap2 TEXT,kitap1_sh INTEGER,kitap2_sh INTEGER,kitap1_ismi TEXT,kitap2_ismi TEXT,kitap1_paragraf_secilen TEXT,kitap2_paragraf_secilen TEXT,kitap1_konum INTEGER,kitap2_konum INTEGER,uyeadi TEXT,onay INTEGER,paragrafNo1 INTEGER,paragrafNo2 INTEGER,kitap1_xmladi TEXT,kitap2_xmladi TEXT,sunucuatifid INTEGER,kitap1_fihristmetin TEXT,kitap2_fihristmetin TEXT,gonderildi INTEGER,paylasilsin INTEGER,guncellensin INTEGER,seviye INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS kategoriler_toplama ( tid INTEGER PRIMARY KEY AUTOINCREMENT, kadi TEXT  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS node_toplama ( nid INTEGER PRIMARY KEY AUTOINCREMENT, xmladi TEXT, file1 TEXT,sh INTEGER,fihristmetin TEXT,yazilannot TEXT,kitapadi TEXT,tid INTEGER,sira INTEGER,start INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS node_tekrar ( id INTEGER PRIMARY KEY AUTOINCREMENT, tarih TEXT,mesaj TEXT,kategori TEXT,bakildi0 INTEGER,bakildi1 INTEGER,bakildi3 INTEGER,bakildi7 INTEGER,bakildi30 INTEGER,bakildi90 INTEGER,bakildi210 INTEGER,bakildi450 INTEGER,start INTEGER,file1 TEXT,xmladi TEXT,sh INTEGER )");
        // Both columns share one try: on a table that already has currentpage, the first ALTER
        // throws and currentpos is not added either.
        try {
            database.execSQL("ALTER TABLE kitaplar ADD currentpage INTEGER");
            database.execSQL("ALTER TABLE kitaplar ADD currentpos INTEGER");
        } catch (Exception ignored) {
        }
        // Each column gets its own try, so an existing column does not stop the next ones. notiid
        // is not in the CREATE, so it is added the first time this runs; the others only fill out
        // older tables.
        try {
            database.execSQL("ALTER TABLE node_tekrar ADD  file1 TEXT");
        } catch (Exception ignored) {
        }
        try {
            database.execSQL("ALTER TABLE node_tekrar ADD  xmladi TEXT");
        } catch (Exception ignored) {
        }
        try {
            database.execSQL("ALTER TABLE node_tekrar ADD  sh INTEGER");
        } catch (Exception ignored) {
        }
        try {
            database.execSQL("ALTER TABLE node_tekrar ADD  start INTEGER");
        } catch (Exception ignored) {
        }
        try {
            database.execSQL("ALTER TABLE node_tekrar ADD  notiid INTEGER");
        } catch (Exception ignored) {
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS kategoriler_tekrar ( id INTEGER PRIMARY KEY AUTOINCREMENT, kategori TEXT )");
        // The default categories are inserted only while the table is empty, so running the
        // migration again adds no duplicates. The count is read and the cursor closed before
        // inserting.
        Cursor tekrarCursor = database.rawQuery("SELECT * FROM kategoriler_tekrar", null);
        int tekrarCount = tekrarCursor.getCount();
        tekrarCursor.close();
        if (tekrarCount == 0) {
            database.execSQL("INSERT INTO kategoriler_tekrar (kategori) VALUES ('Vecize')");
            database.execSQL("INSERT INTO kategoriler_tekrar (kategori) VALUES ('Kelime')");
            database.execSQL("INSERT INTO kategoriler_tekrar (kategori) VALUES ('Hadis-i Serif')");
            database.execSQL("INSERT INTO kategoriler_tekrar (kategori) VALUES ('Ayet')");
            database.execSQL("INSERT INTO kategoriler_tekrar (kategori) VALUES ('Mevzu Toplamas\u0131')");
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS node_veldador ( id INTEGER PRIMARY KEY AUTOINCREMENT, file1 TEXT,xmladi TEXT,sh INTEGER )");
        // baslik is not in the node_toplama CREATE, so this succeeds once and throws, ignored, on
        // later runs.
        try {
            database.execSQL("ALTER TABLE node_toplama ADD baslik TEXT");
        } catch (Exception ignored) {
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS Streak ( Id INTEGER PRIMARY KEY AUTOINCREMENT, end INTEGER, habit INTEGER ,length INTEGER, start INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS Score ( Id INTEGER PRIMARY KEY AUTOINCREMENT, habit INTEGER, score INTEGER, timestamp INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS Repetitions ( Id INTEGER PRIMARY KEY AUTOINCREMENT, habit INTEGER, timestamp INTEGER  )");
        database.execSQL("CREATE TABLE IF NOT EXISTS Habits ( Id INTEGER PRIMARY KEY AUTOINCREMENT, archived INTEGER, color INTEGER, description TEXT, freq_den INTEGER, freq_num INTEGER, highlight INTEGER, name TEXT, position INTEGER, reminder_days INTEGER, reminder_hour INTEGER, reminder_min INTEGER, tamamlandiginda INTEGER,gunluksh INTEGER,metinOfset INTEGER,baskitap TEXT,bassh INTEGER,sonkitap TEXT,sonsh INTEGER,basTarih TEXT,bitTarih TEXT,bugunTarih TEXT,bugunYapildi INTEGER,toplamGun INTEGER,toplamSayfa INTEGER )");
        database.execSQL("CREATE TABLE IF NOT EXISTS Checkmarks ( Id INTEGER PRIMARY KEY AUTOINCREMENT, habit INTEGER, value INTEGER, timestamp INTEGER  )");
        // Moves the old reading programs into Habits and cancels their old alarms
        try {
            // This ALTER acts as a run-once gate: kitaplar is not in the Habits CREATE, so it
            // succeeds only the first time, and on later runs it throws and the whole move is
            // skipped. If node_okumaprogrami is missing, the query throws after the column has
            // been added, so the move is not tried again.
            database.execSQL("ALTER TABLE Habits ADD COLUMN kitaplar TEXT");
            Cursor rawQuery = database.rawQuery("SELECT * FROM node_okumaprogrami", null);
            if (rawQuery.moveToFirst()) {
                do {
                    ContentValues contentValues2 = new ContentValues();
                    // bildirimZaman is split on ':'. "07:30" gives ["07","30"], hence
                    // reminder_hour 7, reminder_min 30 and reminder_days 127. "" or "0730" gives
                    // one part and only reminder_days 0. A non-numeric part makes parseInt throw,
                    // which ends the loop at the outer catch and skips the DROP below.
                    String[] split = rawQuery.getString(rawQuery.getColumnIndex("bildirimZaman")).split(":");
                    if (split.length == 2) {
                        contentValues2.put("reminder_hour", Integer.valueOf(Integer.parseInt(split[0])));
                        contentValues2.put("reminder_min", Integer.valueOf(Integer.parseInt(split[1])));
                        contentValues2.put("reminder_days", 127);
                    } else {
                        contentValues2.put("reminder_days", 0);
                    }
                    // The old nid becomes the habit's Id and its position, so each program keeps
                    // its number.
                    contentValues2.put("Id", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("nid"))));
                    contentValues2.put("archived", 0);
                    contentValues2.put("description", "Okuman\u0131 yapt\u0131n m\u0131?");
                    contentValues2.put("color", 0);
                    // This second put replaces the description set above, so the stored
                    // description is the empty string.
                    contentValues2.put("description", "");
                    contentValues2.put("freq_den", 1);
                    contentValues2.put("freq_num", 1);
                    contentValues2.put("highlight", 0);
                    contentValues2.put("name", rawQuery.getString(rawQuery.getColumnIndex("baslik")));
                    contentValues2.put("position", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("nid"))));
                    contentValues2.put("tamamlandiginda", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("tamamlandiginda"))));
                    contentValues2.put("gunluksh", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("gunluksh"))));
                    contentValues2.put("baskitap", rawQuery.getString(rawQuery.getColumnIndex("aktifKtbFile1")));
                    contentValues2.put("bassh", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("kaldigimSh"))));
                    contentValues2.put("basTarih", rawQuery.getString(rawQuery.getColumnIndex("basTarih")));
                    contentValues2.put("bitTarih", rawQuery.getString(rawQuery.getColumnIndex("bitTarih")));
                    contentValues2.put("toplamGun", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("toplamGun"))));
                    contentValues2.put("toplamSayfa", Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("toplamSayfa"))));
                    contentValues2.put("kitaplar", rawQuery.getString(rawQuery.getColumnIndex("seciliKitaplarFile1")));
                    // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                    // throwing. The program's alarm, found by rndId, is therefore cancelled even
                    // when its row is not inserted.
                    try {
                        database.insert("Habits", null, contentValues2);
                        AlarmScheduler.AlarmTypes.PlanAlarm.cancelPlan(this.context, rawQuery.getInt(rawQuery.getColumnIndex("rndId")));
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            // Reached only when every row was read without an exception, so a failure part way
            // through keeps node_okumaprogrami and its rows.
            database.execSQL("DROP TABLE IF EXISTS node_okumaprogrami");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only cancels these alarms, whatever happened in the block above. The table is
            // dropped in the next block.
            Cursor rawQuery2 = database.rawQuery("SELECT * FROM node_hatirlatma", null);
            if (rawQuery2 != null && rawQuery2.moveToFirst()) {
                do {
                    AlarmScheduler.AlarmTypes.ReminderAlarm.cancelReminder(this.context, rawQuery2.getInt(rawQuery2.getColumnIndex("alarmid")));
                } while (rawQuery2.moveToNext());
            }
            if (rawQuery2 != null) {
                rawQuery2.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // All five drops share one try, so an error on one leaves the tables after it in
            // place.
            database.execSQL("DROP TABLE IF EXISTS node_hatirlatma");
            database.execSQL("DROP TABLE IF EXISTS kategoriler_vurgu");
            database.execSQL("DROP TABLE IF EXISTS vurgu_data");
            database.execSQL("DROP TABLE IF EXISTS node_okumaprogrami_gecmis");
            database.execSQL("DROP TABLE IF EXISTS atif_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Another run-once gate: createBaseTables already gives isaret_data an Id column, so
            // this ALTER succeeds only on an older table without one. Only then are isaret_data
            // and not_data rebuilt: their tid/nid pairs are read into memory, both tables are
            // dropped and recreated, and the pairs are inserted again with new Id values from
            // AUTOINCREMENT.
            database.execSQL("ALTER TABLE isaret_data ADD COLUMN Id INTEGER");
            List arrayList = new ArrayList();
            List arrayList2 = new ArrayList();
            Cursor rawQuery3 = database.rawQuery("SELECT * FROM isaret_data", null);
            if (rawQuery3.moveToFirst()) {
                do {
                    // Mark takes nid first and tid second, matching its constructor.
                    arrayList.add(new Mark(rawQuery3.getInt(rawQuery3.getColumnIndex("nid")), rawQuery3.getInt(rawQuery3.getColumnIndex("tid"))));
                } while (rawQuery3.moveToNext());
            }
            rawQuery3.close();
            Cursor rawQuery4 = database.rawQuery("SELECT * FROM not_data", null);
            if (rawQuery4.moveToFirst()) {
                do {
                    arrayList2.add(new Mark(rawQuery4.getInt(rawQuery4.getColumnIndex("nid")), rawQuery4.getInt(rawQuery4.getColumnIndex("tid"))));
                } while (rawQuery4.moveToNext());
            }
            rawQuery4.close();
            // Both tables are dropped only after both cursors have been read and closed; an
            // exception before this point leaves the old tables untouched.
            database.execSQL("DROP TABLE IF EXISTS not_data");
            database.execSQL("DROP TABLE IF EXISTS isaret_data");
            // Recreates the two dropped tables, and any other missing base table, before the saved
            // pairs go back in.
            createBaseTables(database);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Mark mark = (Mark) it.next();
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("tid", Integer.valueOf(mark.tid));
                contentValues3.put("nid", Integer.valueOf(mark.nid));
                try {
                    // A failed insert is reported by a -1 return, not an exception, so the
                    // remaining rows are still copied.
                    database.insert("isaret_data", null, contentValues3);
                } catch (SQLiteException ignored) {
                }
            }
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                Mark mark2 = (Mark) it2.next();
                ContentValues contentValues4 = new ContentValues();
                contentValues4.put("tid", Integer.valueOf(mark2.tid));
                contentValues4.put("nid", Integer.valueOf(mark2.nid));
                try {
                    database.insert("not_data", null, contentValues4);
                } catch (SQLiteException ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // coklush is in none of these CREATE statements, so each ALTER adds the column once
            // and throws, ignored, on later runs. Separate tries keep one failure from blocking
            // the others.
            database.execSQL("ALTER TABLE node_vurgu ADD coklush TEXT");
        } catch (Exception ignored) {
        }
        try {
            database.execSQL("ALTER TABLE node_not ADD coklush TEXT");
        } catch (Exception ignored) {
        }
        try {
            database.execSQL("ALTER TABLE node_toplama ADD coklush TEXT");
        } catch (Exception ignored) {
        }
        try {
            // Both node_atif columns share a try: if coklushktb1 already exists, coklushktb2 is
            // not added here.
            database.execSQL("ALTER TABLE node_atif ADD coklushktb1 TEXT");
            database.execSQL("ALTER TABLE node_atif ADD coklushktb2 TEXT");
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks for a file named db.db under databasePath, whatever databaseName is. When the file is
     * present, sizeKb becomes its length divided by 1024, rounded down: 2,500,000 bytes gives
     * 2441.
     */
    public boolean databaseExists() {
        try {
            File file = new File(this.databasePath + "db.db");
            if (!file.exists()) {
                return false;
            }
            this.sizeKb = file.length() / 1024;
            return true;
        } catch (SQLiteException e) {
            DebugLog.logError("DB", "Database doesn't exist");
            return false;
        }
    }

    /**
     * Opens databasePath + databaseName with flags 0, which is SQLiteDatabase.OPEN_READWRITE, and
     * no cursor factory. A failure is only printed and leaves db as it was, so the caller cannot
     * tell from this call whether the open worked.
     */
    public void openDatabase() throws IOException {
        try {
            this.db = SQLiteDatabase.openDatabase(this.databasePath + this.databaseName, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the handle opened by openDatabase; the helper's own handle is closed by close().
     */
    public synchronized void release() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Runs after createAndMigrate and close(): createAndMigrate disposed the ORM, which is started
     * again here on the migrated file.
     */
    public void completeSetup() {
        // Closing the separate handle first leaves db null, so a later release or closeDatabase
        // does not close it again.
        release();
        ActiveAndroid.initialize(context);
    }

    /**
     * Drops seven content tables and leaves the others, such as Habits and the node_ tables.
     * Because createAndMigrate uses IF NOT EXISTS, running it afterwards recreates these tables
     * empty.
     */
    public void dropTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS sonokunanlar");
        database.execSQL("DROP TABLE IF EXISTS sikkullanilanlar");
        database.execSQL("DROP TABLE IF EXISTS raflar");
        database.execSQL("DROP TABLE IF EXISTS kitaplar");
        database.execSQL("DROP TABLE IF EXISTS fontkategori");
        database.execSQL("DROP TABLE IF EXISTS font");
        database.execSQL("DROP TABLE IF EXISTS meal");
    }

    /**
     * Left empty: the helper's own open path never builds tables, so schema work in this class
     * happens only through createAndMigrate.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * Also empty, so a change in ApiUrls.databaseVersion triggers no migration here by itself.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
    }

    /**
     * Holds one row's nid and tid while isaret_data and not_data are rebuilt. As an inner class,
     * each instance also refers to its DatabaseHelper.
     */
    class Mark {
        int nid;
        int tid;

        public Mark(int nid, int tid) {
            this.tid = tid;
            this.nid = nid;
        }
    }
}
