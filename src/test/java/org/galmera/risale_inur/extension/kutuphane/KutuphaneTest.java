/*
 * Tests the library tab of MainActivity in each style that the "kturu1" preference selects
 * ("yatayrenkli", "yatay", "dik"). Each test first downloads a shelf through
 * RafYoneticisiActivity. It then builds the main screen in one style and drives clicks, checking
 * the started intents, database rows and list contents. The helpers find a shelf's book list by
 * its header text, read book names from the adapter, pick an item from the latest AlertDialog, and
 * take the next started activity from the application shadow. Calling next() right after the
 * screen is built consumes any activity start already queued, so the next call returns the start
 * that the click made.
 */
package org.galmera.risale_inur.extension.kutuphane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsManager;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.ui.activity.index.Fihrist;
import org.galmera.risale_inur.ui.activity.longpress.UzunTiklamaAktivite;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.search.SearchActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivityTest;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The library tab of the main screen in its three styles, with shelves downloaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w400dp-h1600dp")
public class KutuphaneTest {

    /**
     * Title of the shelf the tests download and then look up by its header.
     */
    static final String SHELF = "Mevsim Defterleri";

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void standIns() {
        testsupport.StandIns.start();
    }

    /** Downloads the stand-in's first shelf through the shelf manager, as the library's edit menu opens it. */
    static void downloadShelf() throws InterruptedException {
        // setup() takes the shelf manager through create, start and resume; the controller is
        // closed once the download is done so it does not stay alive beneath the main screen.
        ActivityController<RafYoneticisiActivity> m = Robolectric.buildActivity(RafYoneticisiActivity.class).setup();
        RafYoneticisiActivityTest.download(m.get(), SHELF);
        m.pause().stop().destroy();
    }

    /** The main screen with the library in the given style (pref kturu1). */
    static MainActivity mainScreen(String style) {
        // commit() writes synchronously, so the activity built on the next line already reads this
        // style.
        PrefsManager.getInstance().editor.putString("kturu1", style).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of main-looper time lets delayed posts fill the shelves before the tests
        // look at them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /** The book list of the shelf whose header reads title (coloured and plain styles). */
    static RecyclerView shelfRow(Activity main, String title) {
        ViewGroup shelves = main.findViewById(R.id.rafll);
        for (int i = 0; i < shelves.getChildCount(); i++) {
            TextView header = shelves.getChildAt(i).findViewById(R.id.tvRafbaslik);
            if (header != null && title.contentEquals(header.getText())) {
                return shelves.getChildAt(i).findViewById(R.id.rvkitaplar);
            }
        }
        return null;
    }

    /**
     * Reads the adapter's whole data list, not the attached children, so off-screen books are
     * included; the cast assumes a BaseQuickAdapter that holds BookRecord items.
     */
    static List<String> names(RecyclerView row) {
        return names(((BaseQuickAdapter<?, ?>) row.getAdapter()).getData());
    }

    static List<String> names(List<?> books) {
        List<String> names = new ArrayList<>();
        for (Object o : books) names.add(((BookRecord) o).getName());
        return names;
    }

    /** The visible texts of the vertical list's rows, of one view id. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null && tv.isShown()) out.add(tv.getText().toString());
        }
        return out;
    }

    /**
     * Each call removes the intent it returns from the shadow's queue and returns null once the
     * queue is empty.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the book's menu in the coloured style and picks the item labelled label. */
    static void menu(Activity main, String shelf, int position, int label) {
        RecyclerView row = shelfRow(main, shelf);
        row.getChildAt(position).findViewById(R.id.ivmenu).performClick();
        pick(main, label);
    }

    /**
     * Compares the label's string with each item of the latest AlertDialog's list, clicks the
     * first item that matches and idles so its handler runs; if nothing matches, it throws an
     * AssertionError that names the label.
     */
    static void pick(Activity main, int label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (main.getString(label).equals(items.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + main.getString(label));
    }

    @Test
    public void eachStyleListsShelvesAndBooks() throws Exception {
        downloadShelf();
        // with the prayer-times shelf switched on, its row is built too (and must not break the tab)
        RafRecord prayer = RafRecord.tidleRafiVer(3);
        prayer.setAktifmi(true);
        prayer.save();
        for (String style : new String[]{"yatayrenkli", "yatay"}) {
            MainActivity main = mainScreen(style);
            assertNotNull(style, main.findViewById(R.id.frame_namaz));
            assertNotNull(style, shelfRow(main, main.getString(R.string.sonokunanlar)));
            assertNotNull(style, shelfRow(main, main.getString(R.string.sikkullanilanlar)));
            // Both horizontal styles must list the downloaded shelf's two books in this order.
            assertEquals(style, List.of("Bahar Notları", "Deniz Kıyısında"), names(shelfRow(main, SHELF)));
        }
        MainActivity main = mainScreen("dik");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // In the vertical style, shelf headers and books share one RecyclerView; containsAll
        // checks that the headers are present but not their order.
        assertTrue(texts(list, R.id.title_header).containsAll(List.of(main.getString(R.string.sonokunanlar), SHELF, prayer.getBaslik())));
        assertEquals(List.of("Bahar Notları", "Deniz Kıyısında"), texts(list, R.id.title_post));
        // the title filter keeps the books whose title holds the typed text
        ((EditText) main.findViewById(R.id.etSuz)).setText("Deniz");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = main.findViewById(R.id.recyclerViewSuz);
        // Typing into etSuz swaps the main list for recyclerViewSuz, which holds only the matches.
        assertTrue(found.isShown() && !list.isShown());
        assertEquals(List.of("Deniz Kıyısında"), texts(found, R.id.title_post));
    }

    @Test
    public void openingABookStartsTheReader() throws Exception {
        downloadShelf();
        // The nid of the book whose file1 is "deniz", which the reader intent must carry as
        // "booknid".
        int deniz = BookRecord.file1leSatiriVer("deniz").getNid();
        for (String style : new String[]{"yatayrenkli", "yatay"}) {
            MainActivity main = mainScreen(style);
            next();
            // Child 1 is the second book, "Deniz Kıyısında".
            shelfRow(main, SHELF).getChildAt(1).findViewById(R.id.llkitap).performClick();
            assertOpens(ReadBookActivity.class, deniz, next());
        }
        MainActivity main = mainScreen("dik");
        next();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Clicks the row titled "Deniz Kıyısında" if it is attached; if it is not, nothing starts,
        // and assertOpens fails on the null intent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_post);
            if (title != null && title.getText().toString().equals("Deniz Kıyısında")) {
                list.getChildAt(i).findViewById(R.id.ll).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertOpens(ReadBookActivity.class, deniz, next());
    }

    /**
     * Checks the started component's class name and the "booknid" extra; the default of -1 makes a
     * missing extra fail the comparison.
     */
    static void assertOpens(Class<?> screen, int nid, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(nid, intent.getIntExtra("booknid", -1));
    }

    @Test
    public void bookMenuActions() throws Exception {
        downloadShelf();
        BookRecord bahar = BookRecord.file1leSatiriVer("bahar");
        // srnid 7 and npid 9 are saved so that the questions and videos addresses can be checked
        // for "kategori=7" and "uclu_kategori=9&".
        bahar.setSrnid(7);
        bahar.setNpid(9);
        bahar.save();
        int nid = bahar.getNid();
        MainActivity main = mainScreen("yatayrenkli");
        next();

        // Each menu call opens the first book's menu again, and the idle inside pick lets the
        // chosen action start its activity before next() reads it.
        menu(main, SHELF, 0, R.string.kitabiac);
        assertOpens(ReadBookActivity.class, nid, next());
        menu(main, SHELF, 0, R.string.kitapsecFihristiAc);
        assertOpens(Fihrist.class, nid, next());
        menu(main, SHELF, 0, R.string.menu_isaretler);
        Intent marks = next();
        assertOpens(UzunTiklamaAktivite.class, nid, marks);
        assertEquals("isaret", marks.getStringExtra("acilacak"));
        menu(main, SHELF, 0, R.string.menu_notlar);
        Intent notes = next();
        assertOpens(UzunTiklamaAktivite.class, nid, notes);
        assertEquals("not", notes.getStringExtra("acilacak"));
        menu(main, SHELF, 0, R.string.kitapsecSorulariGetir);
        Intent questions = next();
        assertEquals(AltSayfaNormal.class.getName(), questions.getComponent().getClassName());
        assertTrue(questions.getStringExtra("gidenAdres").endsWith("kategori=7"));
        menu(main, SHELF, 0, R.string.kitapsecVideolariGetir);
        Intent videos = next();
        assertEquals(AltSayfaHtml5.class.getName(), videos.getComponent().getClassName());
        assertTrue(videos.getStringExtra("gidenAdres").contains("uclu_kategori=9&"));

        // go to page: the page typed is stored as the book's position before the reader opens
        menu(main, SHELF, 0, R.string.kitapsecSayfayaGit);
        MaterialDialog pageDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // the button takes only a page inside the book's range (1..3 for this book)
        pageDialog.getInputEditText().setText("9");
        assertFalse(pageDialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        pageDialog.getInputEditText().setText("2");
        assertTrue(pageDialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        pageDialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is read back from the database, not from the dialog.
        assertEquals(2, BookRecord.file1leSatiriVer("bahar").getCurrentPage());
        assertOpens(ReadBookActivity.class, nid, next());

        menu(main, SHELF, 0, R.string.sikkulekle);
        assertNotNull(SikKullanilanlarRecord.file1leSatiriVer("bahar"));
        // Adding the book to the frequent list also refreshes that shelf's row at once.
        assertEquals(List.of("Bahar Notları"), names(shelfRow(main, main.getString(R.string.sikkullanilanlar))));

        // the pinned shortcut opens Splash with the book's file name
        menu(main, SHELF, 0, R.string.anaekranakisayol);
        // Robolectric's ShortcutManager records the pinned shortcuts, and this test pins only one,
        // so index 0 is that shortcut.
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("pin_bahar", pinned.get(0).getId());
        assertEquals(Splash.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals("bahar", pinned.get(0).getIntent().getStringExtra("intent"));
    }

    /** Opens a closed shelf by its arrow, as the user does, and returns its book list. */
    static RecyclerView openShelf(Activity main, String title) {
        RecyclerView row = shelfRow(main, title);
        if (!row.isShown()) {
            ((View) row.getParent()).findViewById(R.id.iblistele).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return row;
    }

    @Test
    public void recentAndFrequentMenus() throws Exception {
        downloadShelf();
        // Both books are saved to the recent list and the frequent list.
        for (String file1 : new String[]{"bahar", "deniz"}) {
            SonOkunanlarRecord.sonOkunanlaraKaydet(BookRecord.file1leSatiriVer(file1));
            SikKullanilanlarRecord.sikKullanilanlaraKaydet(BookRecord.file1leSatiriVer(file1));
        }
        // rows restored for a book this device does not have are left out of the shelves
        SonOkunanlarRecord.yeniEkle(99999, "yok");
        SikKullanilanlarRecord.yeniEkle(99999, "yok");
        MainActivity main = mainScreen("yatayrenkli");
        String recent = main.getString(R.string.sonokunanlar);
        String frequent = main.getString(R.string.sikkullanilanlar);
        RecyclerView recentRow = openShelf(main, recent);
        RecyclerView frequentRow = openShelf(main, frequent);

        // indexOf finds Bahar's place in the adapter data, and menu uses it as a child index,
        // which agrees while both books are attached.
        menu(main, recent, names(recentRow).indexOf("Bahar Notları"), R.string.rafdankaldi);
        assertEquals(List.of("Deniz Kıyısında"), names(recentRow));
        // The database must agree with the row after the removal.
        assertEquals(List.of("Deniz Kıyısında"), names(SonOkunanlarRecord.tumunuKitapolarakVer()));
        menu(main, recent, 0, R.string.rafibosalt);
        assertTrue(SonOkunanlarRecord.tumunuVer().isEmpty() && names(recentRow).isEmpty());

        menu(main, frequent, names(frequentRow).indexOf("Deniz Kıyısında"), R.string.rafdankaldir);
        assertEquals(List.of("Bahar Notları"), names(frequentRow));
        assertNull(SikKullanilanlarRecord.file1leSatiriVer("deniz"));
        menu(main, frequent, 0, R.string.rafitemizle);
        assertTrue(SikKullanilanlarRecord.tumunuVer().isEmpty() && names(frequentRow).isEmpty());
    }

    @Test
    public void searchInOneBookFromTheVerticalList() throws Exception {
        downloadShelf();
        MainActivity main = mainScreen("dik");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // A long press on the "Deniz Kıyısında" row opens the book's dialog instead of the reader.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title_post);
            if (title != null && title.getText().toString().equals("Deniz Kıyısında")) {
                list.getChildAt(i).findViewById(R.id.ll).performLongClick();
            }
        }
        // Consumes any pending start so that next() after pick returns the search screen.
        next();
        pick(main, R.string.kitapsecKitaptaAra);
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("deniz", search.getStringExtra("aranan_aranacakfile1"));
        // Searching in one book passes the file as "aranan_aranacakfile1" and sets the
        // "aranan_bukitap" flag to true.
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("aranan_bukitap", false));
    }

    /**
     * A depth-first walk of view's subtree that returns the first RecyclerView laid out by a
     * GridLayoutManager, or null if there is none.
     */
    static RecyclerView grid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shelfHeaderShowsAllItsBooks() throws Exception {
        downloadShelf();
        MainActivity main = mainScreen("yatayrenkli");
        next();
        // (after the main screen's own start-up banner, which is shown 2 s after start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((View) shelfRow(main, SHELF).getParent()).findViewById(R.id.rvRafBaslik).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the overlay is laid over the window, with every book of the shelf in a grid
        ViewGroup window = (ViewGroup) main.getWindow().getDecorView();
        // The overlay is the newest child of the decor view, so the grid is searched for inside
        // the last child.
        RecyclerView books = grid(window.getChildAt(window.getChildCount() - 1));
        assertEquals(List.of("Bahar Notları", "Deniz Kıyısında"), names(books));
        // ivkitap in the second grid cell opens "Deniz Kıyısında".
        books.getChildAt(1).findViewById(R.id.ivkitap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpens(ReadBookActivity.class, BookRecord.file1leSatiriVer("deniz").getNid(), next());
    }

    @Test
    public void plainStyleBookMenu() throws Exception {
        downloadShelf();
        MainActivity main = mainScreen("yatay");
        next();
        // In the plain style, position 1 is "Deniz Kıyısında", and its menu offers the same
        // actions as in the coloured style.
        menu(main, SHELF, 1, R.string.sikkulekle);
        assertNotNull(SikKullanilanlarRecord.file1leSatiriVer("deniz"));
        assertEquals(List.of("Deniz Kıyısında"), names(shelfRow(main, main.getString(R.string.sikkullanilanlar))));
        menu(main, SHELF, 1, R.string.kitapsecFihristiAc);
        assertOpens(Fihrist.class, BookRecord.file1leSatiriVer("deniz").getNid(), next());
    }
}
