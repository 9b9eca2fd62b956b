/*
 * Exercises the search screen and the reader's search bar with Robolectric against two downloaded
 * sample shelves. StandIns.start runs once for the class, and before each test Shelves.download
 * fetches shelves 100 and 28 with books 1001 to 1003. Helpers act as a user would: type fills the
 * floating search view's EditText and fires the keyboard search action, tap and swipeUp dispatch
 * touch events to the window, and row and collect walk view trees. Others read results back as
 * plain strings. Results arrive later than the action that asks for them, so the waits mix
 * main-looper idling with real sleeps or idleUntil; readers made by reader are destroyed after
 * each test.
 */
package org.galmera.risale_inur.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsManager;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.app.PendingIntent;
import android.text.style.BackgroundColorSpan;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import content.ContentItem;
import content.ContentRegistry;
import org.galmera.risale_inur.ui.activity.richeditor.RichEditorActivity;
import org.galmera.risale_inur.widget.ara.AraWidgetProvider;
import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupMenu;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import ui.cookie.CookieBar;
import static org.junit.Assert.assertFalse;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import search.SearchHelper;
import testsupport.StandIns;
import testsupport.Shelves;
import static testsupport.Shelves.idleUntil;

/** The search screen, with two sample shelves downloaded from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w400dp-h800dp")
public class SearchActivityTest {

    @BeforeClass
    public static void standIns() {
        // Started once before any test of the class, not once per test.
        StandIns.start();
    }

    @Before
    public void downloadShelves() {
        // Runs before each test; the books 1001 and 1002 are the ones later opened by booknid.
        Shelves.download(new int[]{100, 28}, 1001, 1002, 1003);
    }

    static void type(SearchActivity a, String query) {
        // The EditText is nested inside the floating search view, so it is found by walking that
        // view.
        EditText field = findEditText(a.findViewById(R.id.floating_search_view));
        field.setText(query);
        // The IME search action is what the keyboard's search key sends, so the screen handles it
        // as a submitted query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static EditText findEditText(View v) {
        // A depth-first walk that returns the first EditText in child order, the view itself
        // included, or null when there is none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }


    /** The main screen's library, whose options menu holds the search. */
    static SearchActivity fromLibraryMenu() {
        // MainActivity is built and given half a second of looper time so its options menu exists
        // before the search item is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Activities started earlier are cleared, so the next started activity read below is the
        // one the menu click started.
        app.clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.menu_ara);
        Intent search = app.getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return start(search);
    }

    static SearchActivity start(Intent search) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        // A second of looper time lets SearchActivity finish its start-up work before it is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** Types the query and presses the keyboard's search key; waits for the result toast. */
    static void search(SearchActivity a, String query) throws InterruptedException {
        // The last toast is cleared first, so a toast from an earlier search cannot end the wait.
        ShadowToast.reset();
        type(a, query);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The extra second lets the views built from the results be laid out after the toast
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The left drawer's rows: shelf headers in capitals, then "book=count" per book. */
    static List<String> drawer(SearchActivity a) {
        // Only rows currently laid out in the drawer are read; a row adds its header, then its
        // "name=badge" entry, and rows with neither are skipped. A book row with badge 4 gives
        // "Yol Defteri=4".
        List<String> rows = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.material_drawer_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.header);
            TextView name = row.findViewById(R.id.material_drawer_name);
            if (header != null) rows.add(header.getText().toString());
            if (name != null) rows.add(name.getText() + "=" + ((TextView) row.findViewById(R.id.material_drawer_badge)).getText());
        }
        return rows;
    }

    /** Picks a book in the left drawer and waits for its hits. */
    static RecyclerView pick(SearchActivity a, String book) throws InterruptedException {
        // row returns the parent of the matching label, and clicking it selects the book.
        row(a.findViewById(R.id.material_drawer_recycler_view), book).performClick();
        RecyclerView hits = a.findViewById(R.id.listView1);
        // The title tv_kitap shows the book in capitals under Turkish rules: "Deniz Kıyısında"
        // becomes "DENİZ KIYISINDA" with a dotted capital İ, which is why TR is used.
        idleUntil(() -> hits.getChildCount() > 0 && a.findViewById(R.id.tv_kitap).isShown()
                && ((TextView) a.findViewById(R.id.tv_kitap)).getText().toString().equals(book.toUpperCase(TR)));
        return hits;
    }

    static String text(RecyclerView list, int row, int id) {
        // row is a laid-out child index, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Turkish locale, used so i upper-cases to the dotted İ.
     */
    static final java.util.Locale TR = new java.util.Locale("tr");

    @Test
    public void libraryMenuSearchCountsHitsPerBookWithSnippets() throws Exception {
        SearchActivity a = fromLibraryMenu();
        search(a, "bir");
        // The result toast carries the elapsed seconds, formatted here the same way with %.2f, and
        // the total hit count 10, which is 3 + 3 + 4 across the three books.
        assertEquals(a.getString(R.string.sonucvesure, String.format("%.2f", SearchHelper.Companion.getInstance().elapsedSeconds), 10),
                ShadowToast.getTextOfLatestToast());
        List<String> rows = drawer(a);
        assertTrue(rows.toString(), rows.containsAll(List.of("MEVSİM DEFTERLERİ", "Bahar Notları=3", "Deniz Kıyısında=3", "YOL RAFI", "Yol Defteri=4")));
        // A shelf's header is directly followed by its first book in the drawer list.
        assertEquals(rows.indexOf("MEVSİM DEFTERLERİ") + 1, rows.indexOf("Bahar Notları=3"));
        assertEquals(rows.indexOf("YOL RAFI") + 1, rows.indexOf("Yol Defteri=4"));

        RecyclerView hits = pick(a, "Yol Defteri");
        assertEquals(4, hits.getAdapter().getItemCount());
        // numbered hit, section path of its page, page number; then the line around the word, coloured
        assertTrue(text(hits, 0, R.id.tvFihrist), text(hits, 0, R.id.tvFihrist).matches("1\\. .+ \\(1\\)"));
        assertEquals("Yola çıkmadan önce çantaya bir defter, bir kalem ve biraz kuru üzüm", text(hits, 0, R.id.tvMetin));
        Spanned snippet = (Spanned) ((TextView) hits.getChildAt(0).findViewById(R.id.tvMetin)).getText();
        // The snippet colours every occurrence of "bir", "biraz" included, so "bir defter, bir
        // kalem ve biraz" has three spans.
        assertEquals(3, snippet.getSpans(0, snippet.length(), ForegroundColorSpan.class).length);

        // the more icon previews the hit's whole line
        tap(a, hits.getChildAt(3).findViewById(R.id.ivdahafazla));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(CookieBar.isShowing());
        ViewGroup window = (ViewGroup) a.getWindow().getDecorView();
        // The CookieBar banner is the last child of the decor view, and its text is in tv_message.
        TextView preview = window.getChildAt(window.getChildCount() - 1).findViewById(R.id.tv_message);
        assertTrue(preview.getText().toString(), preview.getText().toString().startsWith("İlk durak bir dağ köyüydü."));
    }

    /** Picks an item of the search bar's overflow menu. */
    static void menu(SearchActivity a, int item) {
        // The second child of the floating search view is the bar; its last child is the overflow
        // button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.floating_search_view)).getChildAt(1);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped on screen: its click listener is called directly with the wanted
        // item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void optionsInTheFilterDrawerChangeTheResult() throws Exception {
        SearchActivity a = fromLibraryMenu();
        menu(a, R.id.menu_ayarlar);
        // (the drawer's slide runs on drawing frames, which this host does not draw: it is ended here)
        ((DrawerLayout) a.findViewById(R.id.material_drawer_layout)).openDrawer(Gravity.END, false);
        shadowOf(Looper.getMainLooper()).idle();
        // btnDetaylar reveals the options; choosing rbAynenYazildigiGibi stores aranan_tamkelime
        // as true and makes btnSifirla visible.
        a.findViewById(R.id.btnDetaylar).performClick();
        a.findViewById(R.id.rbAynenYazildigiGibi).performClick();
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("aranan_tamkelime", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSifirla).getVisibility());
        // a shelf switched off here is left out of the search
        tap(a, ((View) row(a.findViewById(R.id.rvkitaplar), "Yol Rafı").getParent()).findViewById(R.id.cb));
        assertFalse(RafRecord.tidleRafiVer(28).getAranabilsin());
        a.findViewById(R.id.btnSecenekTmm).performClick();

        search(a, "bir");
        // the whole word only: Deniz's "birer birer" no longer counts (3 hits with the default options)
        assertEquals(List.of("MEVSİM DEFTERLERİ", "Bahar Notları=3", "Deniz Kıyısında=1"), drawer(a));
        assertEquals(4, SearchHelper.Companion.getInstance().totalCount);
    }

    @Test
    public void aQueryUnderTwoLettersIsRefused() throws Exception {
        SearchActivity a = fromLibraryMenu();
        ShadowToast.reset();
        // A one-letter query is refused with the enazikiharf toast, leaves the results empty and
        // adds no hit rows.
        type(a, "b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(a.getString(R.string.enazikiharf), ShadowToast.getTextOfLatestToast());
        assertTrue(SearchHelper.Companion.getInstance().results.isEmpty());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.listView1)).getChildCount());
    }

    @Test
    public void searchInOneBookFromTheLibraryOpensThatBooksHits() throws Exception {
        // kturu1 is committed before MainActivity is built, so the library reads it when it is
        // created.
        PrefsManager.getInstance().editor.putString("kturu1", "dik").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        row(main.findViewById(R.id.recyclerView), "Deniz Kıyısında").findViewById(R.id.ll);
        // The book's label is climbed from until a view holding R.id.ll is reached; a long click
        // on that view opens the book's menu dialog.
        View book = (View) row(main.findViewById(R.id.recyclerView), "Deniz Kıyısında");
        while (book.findViewById(R.id.ll) == null) book = (View) book.getParent();
        book.findViewById(R.id.ll).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu entry is found by comparing each adapter item with the kitapsecKitaptaAra
        // string and is clicked by its position.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (main.getString(R.string.kitapsecKitaptaAra).equals(menu.getListView().getAdapter().getItem(i))) shadowOf(menu).clickOnItem(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent search = app.getNextStartedActivity();
        while (search != null && !SearchActivity.class.getName().equals(search.getComponent().getClassName())) search = app.getNextStartedActivity();
        SearchActivity a = start(search);
        search(a, "bir");
        // only that book is searched, and its hits are shown straight away
        assertEquals(List.of("MEVSİM DEFTERLERİ", "Deniz Kıyısında=3"), drawer(a));
        RecyclerView hits = a.findViewById(R.id.listView1);
        // The book's hits fill the list without the book being picked in the drawer.
        idleUntil(() -> hits.getChildCount() == 3);
        assertEquals("DENİZ KIYISINDA", ((TextView) a.findViewById(R.id.tv_kitap)).getText().toString());
    }

    @Test
    public void aWordOfABooksTitleCountsOnlyOnItsPagesAndEachHitOpens() throws Exception {
        SearchActivity a = fromLibraryMenu();
        search(a, "deniz");
        // For "deniz", the drawer gives the book Deniz Kıyısında two hits.
        assertTrue(drawer(a).toString(), drawer(a).contains("Deniz Kıyısında=2"));
        RecyclerView hits = pick(a, "Deniz Kıyısında");
        assertEquals(2, hits.getAdapter().getItemCount());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            // Cleared before each tap, so each hit is shown to start ReadBookActivity on its own.
            app.clearNextStartedActivities();
            tap(a, hits.getChildAt(i));
            assertEquals(ReadBookActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The texts of the search bar's suggestion rows. */
    static List<String> suggestions(SearchActivity a) {
        List<String> out = new ArrayList<>();
        // The first child of the floating search view is the suggestion list; the idle lets
        // pending updates land before it is read, and a hidden list gives an empty result.
        RecyclerView list = (RecyclerView) ((ViewGroup) a.findViewById(R.id.floating_search_view)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        if (!list.isShown()) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(list.getChildAt(i), TextView.class, texts);
            // Each row is reported by its first TextView in depth-first order.
            out.add(texts.get(0).getText().toString());
        }
        return out;
    }

    @Test
    public void suggestionsListTheSearchHistoryAndTheServersWords() throws Exception {
        SearchActivity a = fromLibraryMenu();
        search(a, "bir");
        search(a, "deniz");
        // the suggestions asked for while "deniz" was typed (a thread that waits 250 ms, then the server) come in first
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The history is stored oldest first, each query preceded by '|', while the suggestions
        // list it newest first: deniz, then bir.
        assertEquals("|bir|deniz", PrefsManager.getInstance().preferences.getString("aramagecmisi", ""));
        EditText field = findEditText(a.findViewById(R.id.floating_search_view));
        field.setText("");
        field.requestFocus();
        // on focus: the latest searches first
        idleUntil(() -> suggestions(a).equals(List.of("deniz", "bir")));
        // picking one searches it
        ShadowToast.reset();
        RecyclerView list = (RecyclerView) ((ViewGroup) a.findViewById(R.id.floating_search_view)).getChildAt(0);
        // The index in suggestions matches the child index, since both come from the same laid-out
        // children.
        list.getChildAt(suggestions(a).indexOf("bir")).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("bir", SearchHelper.Companion.getInstance().query);
        // Picking the suggestion runs the same search as typing it, so the total is again 10.
        assertEquals(10, SearchHelper.Companion.getInstance().totalCount);

        // typing letter by letter: the content server's words are asked at the third letter and listed from the next on
        field.requestFocus();
        // Each prefix gets about a second of looper time in 100 ms steps, with real 50 ms sleeps
        // between them, so the request started at the third letter can return.
        for (String typed : List.of("y", "yo", "yol")) {
            field.setText(typed);
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
        field.setText("yola");
        // After the fourth letter, the only suggestion left is "yola".
        idleUntil(() -> suggestions(a).equals(List.of("yola")));
    }

    @Test
    public void printResultsOpensTheEditorWithTheHits() throws Exception {
        SearchActivity a = fromLibraryMenu();
        search(a, "bir");
        pick(a, "Yol Defteri");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        menu(a, R.id.menu_yazici);
        MaterialDialog formats = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The format dialog is accepted with its positive button, which starts the editor.
        formats.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = app.getNextStartedActivity();
        assertEquals(RichEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The printed hits are handed over through ContentRegistry: the book title, its four hits,
        // and a first note with the marked word's span closed before " defter".
        ContentItem printed = ContentRegistry.getCurrentItem();
        assertEquals("Yol Defteri", printed.title);
        assertEquals(4, printed.text.size());
        assertTrue(printed.text.get(0).note, printed.text.get(0).note.contains("bir</span> defter"));
        RichEditorActivity shown = Robolectric.buildActivity(RichEditorActivity.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An editor built from the same Intent stays open, so it found the content it needs.
        assertFalse(shown.isFinishing());
    }

    @Test
    public void theWidgetsBarOpensTheSearchScreenAndItsIconTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update, so the widget's views and their intents exist
        // afterwards.
        int id = widgets.createWidget(AraWidgetProvider.class, R.layout.widget_ara_layout);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.llara));
        ShadowApplication started = shadowOf(app);
        started.clearNextStartedActivities();
        // the home screen sends the bar's intent as the widget set it
        barIntent(app, AraWidgetProvider.searchAction).send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = started.getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The bar opens SearchActivity with an empty extra_aranan, and the screen then gives its
        // field focus.
        assertEquals("", search.getStringExtra("extra_aranan"));
        SearchActivity a = start(search);
        assertTrue(findEditText(a.findViewById(R.id.floating_search_view)).hasFocus());
        barIntent(app, AraWidgetProvider.appAction).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
    }

    /** The intent the widget set on one of its views (null unless the widget made it). */
    static PendingIntent barIntent(Application app, String action) {
        Intent i = new Intent(app, AraWidgetProvider.class).setAction(action);
        // FLAG_NO_CREATE makes getBroadcast return an existing matching intent, with the same
        // action and request code 0, or null; it never creates one.
        return PendingIntent.getBroadcast(app, 0, i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Shared by all tests, so every reader opened is closed by closeReaders after each test.
     */
    static final List<ActivityController<ReadBookActivity>> readers = new ArrayList<>();

    @After
    public void closeReaders() {
        for (ActivityController<ReadBookActivity> c : readers) {
            // Readers that are already destroyed are skipped; the rest go through pause, stop and
            // destroy in lifecycle order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        readers.clear();
    }

    static ReadBookActivity reader(Intent i) throws InterruptedException {
        ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, i).setup();
        readers.add(c);
        // Twenty rounds give four seconds of looper time and about 0.4 seconds of real time for
        // the reader's page loading.
        for (int n = 0; n < 20; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return c.get();
    }

    static <T> void collect(View v, Class<T> type, List<T> out) {
        // Pre-order depth-first collection: the view itself is added before its descendants.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** The bound view of one page of the reader's current tab (its page number badge reads page). */
    static ReadPageView pageView(ReadBookActivity r, int page) {
        List<ReadPageView> found = new ArrayList<>();
        // Pages are told apart by their number badge; a page that is not bound in the current tab
        // fails with an AssertionError.
        collect(r.getCurrentPage().getView(), ReadPageView.class, found);
        for (ReadPageView v : found) {
            if (v.textView.getText().toString().equals(page + "")) return v;
        }
        throw new AssertionError("page " + page + " not bound");
    }

    /** Where the page's found words are marked: the active one with a background, the others underlined. */
    static List<String> marked(ReadBookActivity r, int page) {
        List<String> out = new ArrayList<>();
        Spanned text = (Spanned) pageView(r, page).getText();
        int active = r.getColor(R.color.bulunankelimeaktif);
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            // Only background spans in the bulunankelimeaktif colour are reported, each prefixed
            // with '*'; other marks are ignored.
            if (span.getBackgroundColor() == active) out.add("*" + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return out;
    }

    @Test
    @Config(qualifiers = "tr-rTR-w360dp-h480dp")
    public void aHitOpensTheReaderAtItsPageHighlightedAndStepsBetweenHits() throws Exception {
        SearchActivity a = fromLibraryMenu();
        search(a, "bir");
        RecyclerView hits = pick(a, "Deniz Kıyısında");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        // The third hit of Deniz Kıyısında is tapped; its book is 1002 and its page, 3, is stored
        // as the book's current page before the reader opens.
        tap(a, hits.getChildAt(2));
        Intent read = app.getNextStartedActivity();
        assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1002, read.getIntExtra("booknid", 0));
        assertEquals("bir", read.getStringExtra("extra_aranan"));
        assertEquals(3, BookRecord.nidleSatiriVer(1002).getCurrentPage());

        ReadBookActivity r = reader(read);
        // the third hit ("birer birer") is on page 3, marked as the active one; the bar counts hits/current
        assertEquals("3/3\nDeniz Kıyısında", counter(r));
        assertEquals(List.of("*bir"), marked(r, 3));
        // btnUst steps back one hit at a time: 3/3, 3/2, 3/1, and stays at 3/1 when tapped on the
        // first hit.
        r.findViewById(R.id.btnUst).performClick();
        idle(r);
        assertEquals("3/2\nDeniz Kıyısında", counter(r));
        r.findViewById(R.id.btnUst).performClick();
        idle(r);
        assertEquals("3/1\nDeniz Kıyısında", counter(r));
        assertEquals(1, r.getCurrentPage().currentPage);
        assertEquals(List.of("*bir"), marked(r, 1));
        r.findViewById(R.id.btnUst).performClick();
        idle(r);
        assertEquals("3/1\nDeniz Kıyısında", counter(r));
        // btnAlt steps forward again, from hit 1 to hit 2.
        r.findViewById(R.id.btnAlt).performClick();
        idle(r);
        assertEquals("3/2\nDeniz Kıyısında", counter(r));
        // page 3, the last and short, shows under the end of page 2, the reader's current (first visible) page
        assertEquals(List.of("*bir"), marked(r, 3));
    }

    static String counter(ReadBookActivity r) {
        return ((TextView) r.findViewById(R.id.tvBulunanSira)).getText().toString();
    }

    static void idle(ReadBookActivity r) throws InterruptedException {
        // Ten rounds give two seconds of looper time with short real sleeps between them.
        for (int n = 0; n < 10; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    @Config(qualifiers = "tr-rTR-w360dp-h480dp")
    public void theReadersSearchBarListsBooksByShelfAndTheirHits() throws Exception {
        // A reader is opened on book 1001; ibara opens its search bar, whose EditText sits inside
        // menuLayer.araTavsiyeView.
        ReadBookActivity r = reader(new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("booknid", 1001));
        r.findViewById(R.id.ibara).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText field = findEditText(r.menuLayer.araTavsiyeView);
        field.setText("bir");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // rvktb exists only after the search has returned, so its presence is awaited before its
        // five rows are.
        idleUntil(() -> r.findViewById(R.id.rvktb) != null);
        RecyclerView books = r.findViewById(R.id.rvktb);
        idleUntil(() -> books.getChildCount() == 5);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < books.getChildCount(); i++) {
            TextView header = books.getChildAt(i).findViewById(R.id.header);
            TextView book = books.getChildAt(i).findViewById(R.id.tvktb);
            // Header rows give their header text, and book rows their tvktb text with the hit
            // count in parentheses.
            rows.add((header != null ? header : book).getText().toString());
        }
        assertEquals(List.of("MEVSİM DEFTERLERİ", "Bahar Notları (3)", "Deniz Kıyısında (3)", "YOL RAFI", "Yol Defteri (4)"), rows);

        // a book's hits
        row(books, "Deniz Kıyısında (3)").performClick();
        RecyclerView hits = r.findViewById(R.id.listView1);
        idleUntil(() -> hits.isShown() && hits.getChildCount() == 3);
        assertEquals("Deniz Kıyısında", ((TextView) r.findViewById(R.id.tv_kitap)).getText().toString());

        // swiping the hits up goes on to the next book's
        swipeUp(r, hits);
        idleUntil(() -> "Yol Defteri".contentEquals(((TextView) r.findViewById(R.id.tv_kitap)).getText()) && hits.getChildCount() == 4);

        // the more icon shows the hit's line in a banner
        tap(r, hits.getChildAt(3).findViewById(R.id.ivdahafazla));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup window = (ViewGroup) r.getWindow().getDecorView();
        // The banner is the decor view's last child, as in the search screen.
        TextView line = window.getChildAt(window.getChildCount() - 1).findViewById(R.id.tv_message);
        assertTrue(line.getText().toString(), line.getText().toString().startsWith("İlk durak bir dağ köyüydü."));
    }

    static void swipeUp(android.app.Activity a, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The gesture starts at 80% of the view's height and moves up 20 px, then to 50% and 20%
        // of its height, and lifts at the last point. For a view 400 high at top 100, y goes 420,
        // 400, 300, 180, 180.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        float[] ys = {y, y - 20, y - v.getHeight() * 0.3f, y - v.getHeight() * 0.6f, y - v.getHeight() * 0.6f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Every event shares the same down time, so the view handles the five events as one
            // gesture; each event is recycled once dispatched.
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], x, ys[i], 0);
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of a view, dispatched to the window. */
    static void tap(android.app.Activity a, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // DOWN and UP at the view's centre with the same down time make one tap; the idle
        // afterwards runs the click handling.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(View v, String text) {
        // Returns the parent of the first TextView, in depth-first order, whose text equals the
        // given text exactly, not the TextView itself; null when none matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (View) v.getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = row(((ViewGroup) v).getChildAt(i), text);
                if (e != null) return e;
            }
        }
        return null;
    }
}
