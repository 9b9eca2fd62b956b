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
import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;
import app.core.ShelfSync;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupMenu;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import ui.cookie.AppStartup;
import static org.junit.Assert.assertFalse;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import search.SearchHelper;
import testsupport.StandIns;

/** The search screen, with two sample shelves downloaded from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w400dp-h800dp")
public class SearchActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void downloadShelves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReadBookActivityTest.Sections s = new ReadBookActivityTest.Sections();
        EventBus.getDefault().register(s);
        ShelfSync sync = new ShelfSync(app);
        sync.fetchShelfSync();
        idleUntil(() -> s.list != null);
        EventBus.getDefault().unregister(s);
        for (MySection m : s.list) {
            if (m.t != null && (m.t.getTid() == 100 || m.t.getTid() == 28)) sync.downloadShelf(app, m.t, 1);
        }
        idleUntil(() -> downloaded(1001) && downloaded(1002) && downloaded(1003));
        for (String file1 : new String[]{"bahar", "deniz", "yol"}) numberPages(app, file1);
    }

    /**
     * The page format the code reads puts a "#<page>" line before each page (the search takes the page number
     * from it); the sample books are being rewritten in it elsewhere (issue 10). Until then the downloaded
     * copies are written in that form here; a page that already has its number is left as it is.
     */
    static void numberPages(Application app, String file1) throws IOException {
        File f = new File(app.getFilesDir(), "kitaplar/" + file1 + "/" + file1 + ".txt");
        String[] pages = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("#", -1);
        StringBuilder b = new StringBuilder(pages[0]);
        for (int i = 1; i < pages.length; i++) {
            b.append('#');
            if (!pages[i].matches("(?s)\\d+\\n.*")) b.append(i).append('\n');
            b.append(pages[i]);
        }
        Files.write(f.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
    }

    static boolean downloaded(int nid) {
        BookRecord b = BookRecord.nidleSatiriVer(nid);
        return b != null && b.getIndirildi();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void type(SearchActivity a, String query) {
        EditText field = findEditText(a.findViewById(R.id.floating_search_view));
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    static void dump(View v, String indent) {
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + (v.getId() > 0x7f000000 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "") + t + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** The main screen's library, whose options menu holds the search. */
    static SearchActivity fromLibraryMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.menu_ara);
        Intent search = app.getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        return start(search);
    }

    static SearchActivity start(Intent search) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** Types the query and presses the keyboard's search key; waits for the result toast. */
    static void search(SearchActivity a, String query) throws InterruptedException {
        ShadowToast.reset();
        type(a, query);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The left drawer's rows: shelf headers in capitals, then "book=count" per book. */
    static List<String> drawer(SearchActivity a) {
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
        row(a.findViewById(R.id.material_drawer_recycler_view), book).performClick();
        RecyclerView hits = a.findViewById(R.id.listView1);
        idleUntil(() -> hits.getChildCount() > 0 && a.findViewById(R.id.tv_kitap).isShown()
                && ((TextView) a.findViewById(R.id.tv_kitap)).getText().toString().equals(book.toUpperCase(TR)));
        return hits;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static final java.util.Locale TR = new java.util.Locale("tr");

    @Test
    public void libraryMenuSearchCountsHitsPerBookWithSnippets() throws Exception {
        SearchActivity a = fromLibraryMenu();
        search(a, "bir");
        assertEquals(a.getString(R.string.sonucvesure, String.format("%.2f", SearchHelper.Companion.getInstance().elapsedSeconds), 10),
                ShadowToast.getTextOfLatestToast());
        List<String> rows = drawer(a);
        assertTrue(rows.toString(), rows.containsAll(List.of("MEVSİM DEFTERLERİ", "Bahar Notları=3", "Deniz Kıyısında=3", "YOL RAFI", "Yol Defteri=4")));
        assertEquals(rows.indexOf("MEVSİM DEFTERLERİ") + 1, rows.indexOf("Bahar Notları=3"));
        assertEquals(rows.indexOf("YOL RAFI") + 1, rows.indexOf("Yol Defteri=4"));

        RecyclerView hits = pick(a, "Yol Defteri");
        assertEquals(4, hits.getAdapter().getItemCount());
        // numbered hit, section path of its page, page number; then the line around the word, coloured
        assertTrue(text(hits, 0, R.id.tvFihrist), text(hits, 0, R.id.tvFihrist).matches("1\\. .+ \\(1\\)"));
        assertEquals("Yola çıkmadan önce çantaya bir defter, bir kalem ve biraz kuru üzüm", text(hits, 0, R.id.tvMetin));
        Spanned snippet = (Spanned) ((TextView) hits.getChildAt(0).findViewById(R.id.tvMetin)).getText();
        assertEquals(3, snippet.getSpans(0, snippet.length(), ForegroundColorSpan.class).length);

        // the more icon previews the hit's whole line
        tap(a, hits.getChildAt(3).findViewById(R.id.ivdahafazla));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppStartup.isShowing());
        ViewGroup window = (ViewGroup) a.getWindow().getDecorView();
        TextView preview = window.getChildAt(window.getChildCount() - 1).findViewById(R.id.tv_message);
        assertTrue(preview.getText().toString(), preview.getText().toString().startsWith("İlk durak bir dağ köyüydü."));
    }

    /** Picks an item of the search bar's overflow menu. */
    static void menu(SearchActivity a, int item) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.floating_search_view)).getChildAt(1);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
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
        type(a, "b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(a.getString(R.string.enazikiharf), ShadowToast.getTextOfLatestToast());
        assertTrue(SearchHelper.Companion.getInstance().results.isEmpty());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.listView1)).getChildCount());
    }

    /** A finger's tap on the middle of a view, dispatched to the window. */
    static void tap(android.app.Activity a, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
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
