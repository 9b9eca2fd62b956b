package org.galmera.risale_inur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.galmera.ezanvakti.servisler.NamazZamanServisi;
import org.galmera.risale_inur.data.local.activeandroid.Model;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Column;
import org.galmera.risale_inur.data.local.activeandroid.annotation.Table;
import org.galmera.risale_inur.data.local.dao.*;
import org.galmera.risale_inur.data.local.dao.kategori.*;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.StreakRecord;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.PrefsManager;
import network.HttpRequestBuilder;
import testsupport.StandIns;

/**
 * The Application from the manifest, as Android starts it: MyApplication.attachBaseContext, then onCreate with the
 * database setup, ThreadRunner, the prayer service switch, the HTTP client and FirebaseSync.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** Every record of the data layer, each with its @Table. */
    private static final List<Class<? extends Model>> RECORDS = Arrays.asList(
            AtifRecord.class, BookRecord.class, DailyChainRecord.class, FontRecord.class, GorevBahcemRecord.class,
            GunlukGorevRecord.class, KitapRecord.class, LugatRecord.class, MealRecord.class, NotRecord.class,
            OyunElmasRecord.class, OyunGecmisiRecord.class, OyunYarisRecord.class, RafRecord.class,
            SikKullanilanlarRecord.class, SonOkunanlarRecord.class, TekrarRecord.class, ToplamaRecord.class,
            VeldadorRecord.class, VurguRecord.class, isaretRecord.class, AtifKategorisiRecord.class,
            FontKategoriRecord.class, IsaretDataRecord.class, IsaretKategorisiRecord.class, NotDataRecord.class,
            NotKategorisiRecord.class, TekrarKategorisiRecord.class, ToplamaKategorisiRecord.class,
            HabitRecord.class, StreakRecord.class);

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void applicationFromTheManifestRunsItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(MyApplication.context == app);
        // attachBaseContext: the language wrap with the default "tr" (dates and case rules follow it)
        assertEquals("tr", Locale.getDefault().getLanguage());

        // initDatabase ran (fresh install: stored code 0 differs from the installed one) and saved the version codes
        assertTrue(app.getDatabasePath("db.db").exists());
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(installed, PrefsManager.getInstance().preferences.getInt("surumkodu", -1));
        assertEquals(0, PrefsManager.getInstance().preferences.getInt("surumkodubironceki", -1));
        assertFalse(PrefsManager.getInstance().preferences.getBoolean("degisgostr6", true));

        // prayer times are off on a new install: the switch stops the prayer service
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(NamazZamanServisi.class.getName(), stopped.getComponent().getClassName());

        // the network layer got the app's client with its 20 s limits
        Field field = HttpRequestBuilder.class.getDeclaredField("defaultClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        assertEquals(20000, client.connectTimeoutMillis());
        assertEquals(20000, client.readTimeoutMillis());
        assertEquals(20000, client.writeTimeoutMillis());

        assertNotNull(MyApplication.scheduler);
    }

    @Test
    public void startBuildsEveryTableTheRecordsAndTheMigrationDeclare() {
        Application app = RuntimeEnvironment.getApplication();
        // read the file as createAndMigrate left it, not through the ORM (which would add missing record tables)
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            for (Class<? extends Model> record : RECORDS) {
                Table table = record.getAnnotation(Table.class);
                Set<String> columns = columns(db, table.name());
                assertTrue(record.getSimpleName() + ": no table " + table.name(), !columns.isEmpty());
                assertTrue(table.name() + "." + table.id(), columns.contains(table.id().toLowerCase()));
                for (Class<?> c = record; c != Model.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        Column column = f.getAnnotation(Column.class);
                        if (column != null) {
                            assertTrue(table.name() + "." + column.name(), columns.contains(column.name().toLowerCase()));
                        }
                    }
                }
            }
            // tables only the given SQL makes
            for (String name : new String[]{"Score", "Repetitions", "Checkmarks", "vakitler"}) {
                assertFalse(name, columns(db, name).isEmpty());
            }
            assertTrue(columns(db, "Habits").contains("kitaplar"));
            // legacy tables dropped, the review categories seeded once
            assertTrue(columns(db, "node_okumaprogrami").isEmpty());
            assertTrue(columns(db, "atif_data").isEmpty());
            try (Cursor c = db.rawQuery("SELECT kategori FROM kategoriler_tekrar ORDER BY id", null)) {
                assertEquals(5, c.getCount());
                c.moveToFirst();
                assertEquals("Vecize", c.getString(0));
            }
        } finally {
            db.close();
        }
    }

    @Test
    public void comingToTheFrontClearsTheNotificationFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test
        ProviderInfo info = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".lifecycle-process", 0);
        assertNotNull("lifecycle-process provider in the manifest", info);
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);

        PrefsManager.getInstance().editor.putBoolean("bildrmaccikla", true).commit();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsManager.getInstance().preferences.getBoolean("bildrmaccikla", true));
        // to the background again, so the process owner (one per JVM) ends where it began
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        }
        return names;
    }
}
