/*
 * Exercises ShelfSync and related classes against the local HTTP server from StandIns. What they
 * post on the EventBus is collected in an Events subscriber, which is registered before and
 * unregistered after each test. fetch starts a shelf fetch and waits for the first SectionList.
 * The tests cover meal texts and fonts after a fetch, recovery after the server is stopped and
 * restarted on the same port, a shelf whose tid the server does not know, and a book update
 * started through scheduleNotification.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.jsonModel.raf.RafJSON;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.events.SectionList;
import app.messages.FontLoader;
import reader.BookEntry;
import stubserver.StubServer;
import testsupport.StandIns;
import static testsupport.Shelves.idleUntil;

/**
 * ShelfSync against the content stand-in: fonts and verse translations, a book's update, and the failures (stand-in stopped, a
 * shelf it does not know). The catalogue and a shelf's download from the intro screen: SlideRafsecimiTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class ShelfSyncTest {

    /** Collects what ShelfSync posts on the EventBus. */
    public static class Events {
        /**
         * These lists grow as events are posted; the tests read them only after idleUntil has seen
         * the event they wait for.
         */
        public final List<SectionList> sections = new ArrayList<>();
        public final List<BookEntry> entries = new ArrayList<>();

        @Subscribe
        public void on(SectionList e) {
            sections.add(e);
        }

        @Subscribe
        public void on(BookEntry e) {
            entries.add(e);
        }

        /**
         * Compares each BookEntry's title with a marker string such as "rafindirmebitti".
         */
        boolean has(String title) {
            for (BookEntry e : entries) if (title.equals(e.title)) return true;
            return false;
        }
    }

    private Application app;
    private Events events;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        events = new Events();
        // A new subscriber is registered for each test and removed in tearDown, so one test's
        // events never reach another test's lists.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Each test starts with empty lists, so get(0) is the SectionList from this fetch.
     */
    private List<MySection> fetch(ShelfSync sync) throws InterruptedException {
        sync.fetchShelfSync();
        idleUntil(() -> !events.sections.isEmpty());
        return events.sections.get(0).sections;
    }

    @Test
    public void fontsAndVerseTranslationsLandWhereTheReaderReadsThem() throws Exception {
        ShelfSync sync = new ShelfSync(app);
        fetch(sync);
        MealSync meals = new MealSync(app);
        // MealSync fills its texts asynchronously; the wait ends once id 150 resolves, while 151
        // must stay null.
        idleUntil(() -> meals.getMealText("150") != null);
        assertEquals("Örnek çeviri metni üç.", meals.getMealText("150"));
        assertNull(meals.getMealText("151"));

        // Font files are written where FontLoader.fontFile looks for them. The wait is on
        // latin_ornekbi.ttf, and then latin_ornek.ttf must also hold bytes.
        sync.redownloadFonts();
        idleUntil(() -> FontLoader.fontFile("latin_ornekbi.ttf").exists());
        assertTrue(FontLoader.fontFile("latin_ornek.ttf").length() > 0);
        // A FontLoader for category 1 must report a special category and return a regular face
        // other than Typeface.SERIF.
        FontLoader fonts = new FontLoader(app, 1);
        assertTrue(fonts.isSpecialCategory());
        assertTrue(fonts.getRegularFont() != Typeface.SERIF);
    }

    @Test
    public void aStoppedStandInReachesOnErrorAndTheAppRecovers() throws Exception {
        // Reflection reaches the private static server field of StandIns, so the test can stop the
        // server and later put a new one in its place.
        Field field = StandIns.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(null);
        int port = server.getAddress().getPort();
        // A stop delay of 0 closes the server at once, so the fetch below finds nothing listening
        // on the port.
        server.stop(0);
        try {
            new ShelfSync(app).fetchShelfSync();
            // The failure is seen only through a log line under the tag rafdose; no SectionList
            // may be posted.
            idleUntil(() -> !ShadowLog.getLogsForTag("rafdose").isEmpty());
            assertTrue(events.sections.isEmpty());
        } finally {
            // The finally puts a server back on the same port even when an assertion fails, so
            // later tests in the class keep working.
            field.set(null, StubServer.start(port));
        }
        // A fresh ShelfSync after the restart must receive all ten sections.
        assertEquals("header and nine shelves", 10, fetch(new ShelfSync(app)).size());
    }

    @Test
    public void anUnknownShelfDownloadsNothingAndMarksNothing() throws Exception {
        ShelfSync sync = new ShelfSync(app);
        fetch(sync);
        // Gson's reader accepts this relaxed JSON, with unquoted keys and single quotes. Tid 999
        // and nid 9991 belong to no shelf or book the server serves.
        RafJSON unknown = new Gson().fromJson("{tid: 999, baslik: 'Yok', fontkategori: 1, dilkodu: 'tr', kitaplar: "
                + "[{nid: 9991, tid: 999, file1: 'yok', metin_url: 'yok.txt', fihrist_url: 'yok_f.txt', "
                + "hasiye_url: 'yok_h.txt', resimurl: 'kapak/yok.png'}]}", RafJSON.class);

        sync.downloadShelf(app, unknown, 3);
        // The progress event only shows that the download has started.
        idleUntil(() -> events.has("rafindirprogressguncelle"));
        // The extra 20 rounds of 50 ms looper time and 20 ms of sleep give the download time to
        // finish, so the negative checks below are not passing merely because nothing has happened
        // yet.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertFalse(events.has("rafindirmebitti"));
        assertEquals(RafJSON.IndirmeDurumu.indirilmedi, unknown.getIndirmeDurumu());
        // Shelf 100, known from the fetch, must not be marked downloaded by the failed attempt.
        assertFalse(RafRecord.tidleRafiVer(100).getIndirildi());
        assertFalse(new File(app.getFilesDir(), "kitaplar/yok/yok.txt").exists());
    }

    @Test
    public void aNewerBookVersionIsDownloadedAndSavedWhenTheReaderAsks() throws Exception {
        fetch(new ShelfSync(app));
        BookRecord book = BookRecord.nidleSatiriVer(1001);
        book.setVersiyon(1);
        book.setName("Eski Ad");
        book.save();

        // The update is started for the book's nid; the wait ends once the stored version reads 2.
        MyApplication.scheduleNotification(1001, 1);
        idleUntil(() -> BookRecord.nidleSatiriVer(1001).getVersiyon() == 2);

        // The locally set name "Eski Ad" must be replaced by the server's name, and both text
        // files under kitaplar/bahar must be non-empty.
        assertEquals("Bahar Notları", BookRecord.nidleSatiriVer(1001).getName());
        assertTrue(new File(app.getFilesDir(), "kitaplar/bahar/bahar_h.txt").length() > 0);
        assertTrue(new File(app.getFilesDir(), "kitaplar/bahar/bahar.txt").length() > 0);
    }
}
