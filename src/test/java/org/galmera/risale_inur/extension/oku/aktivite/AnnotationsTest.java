/*
 * Tests annotations in ReadBookActivity, opened on the book BAHAR through ReadBookActivityTest
 * helpers. It covers the selection menu that a long press opens and the records its buttons write:
 * emphasis, marks, notes, collections, citations, memorisation and reviews. It then checks that
 * those records are drawn again as spans or listed in the drawer tabs and fragments. Before each
 * test the shelf is downloaded, and after it every reader ReadBookActivityTest opened is closed,
 * so each test starts with a new reader. reader() waits for page content, longPress and select set
 * up a selection, click presses a menu button, and reopen replaces the newest reader so that saved
 * rows are loaded again.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.BAHAR;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.idle;
import static testsupport.Shelves.idleUntil;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.pageView;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.List;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.widget.EditText;
import org.robolectric.Robolectric;
import org.galmera.risale_inur.ui.activity.longpress.UzunTiklamaAktivite;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import app.atif.ui.AtifFragment;
import review.ReviewFragment;
import org.galmera.risale_inur.data.local.dao.TekrarRecord;
import org.galmera.risale_inur.data.local.dao.VeldadorRecord;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;
import org.galmera.risale_inur.ui.activity.alarm.AlarmTekrarActivity;
import android.widget.ImageView;
import android.database.Cursor;
import app.database.DatabaseHelper;
import android.widget.ListView;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import markup.FootnoteSpan;
import org.galmera.risale_inur.ui.activity.shareimage.PaylasResimListesiActivity;
import org.galmera.risale_inur.ui.activity.richeditor.RichEditorActivity;
import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.bookmarks.NotesPagerAdapter;

import com.pchmn.materialchips.ChipsInput;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.NotRecord;
import org.galmera.risale_inur.data.local.dao.VurguRecord;
import org.galmera.risale_inur.data.local.dao.isaretRecord;
import org.galmera.risale_inur.data.local.dao.ToplamaRecord;
import org.galmera.risale_inur.data.local.dao.kategori.ToplamaKategorisiRecord;
import org.galmera.risale_inur.data.local.dao.kategori.TekrarKategorisiRecord;
import org.robolectric.shadows.ShadowDialog;
import app.analytics.MarkerSpan;
import app.core.PrefsManager;
import app.mark.MarkDialog;
import app.notes2.NoteDialog;
import markup.EmphasisSpan;
import markup.NoteSpan;
import reader.ReadRange;

import testsupport.StandIns;
import ui.cookie.CookieBar;

/**
 * Annotations in the reader as the library opens it: a long press on a word, the selection menu and what its
 * buttons save and show again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h640dp")
public class AnnotationsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void downloadShelf() throws InterruptedException {
        new ReadBookActivityTest().downloadShelf();
    }

    @After
    public void closeReaders() {
        new ReadBookActivityTest().closeReaders();
    }

    /**
     * Idles until the current page has both its book and its content; if a CookieBar is showing,
     * it is dismissed through its action button before the reader is returned.
     */
    static ReadBookActivity reader() throws InterruptedException {
        ReadBookActivity a = ReadBookActivityTest.open(BAHAR).get();
        idleUntil(() -> a.getCurrentPage().book != null && a.getCurrentPage().contentLoaded);
        if (CookieBar.isShowing()) {
            a.getWindow().getDecorView().findViewById(R.id.btn_action).performClick();
            idle();
        }
        return a;
    }

    /**
     * Long-presses the start of a page, where a finger would (Robolectric's text layout measures no glyphs, so a
     * point maps to a line's first word): the page's first word is selected. Returns that word.
     */
    static String longPress(ReadBookActivity a, int page) {
        ReadPageView v = pageView(a, page);
        View card = (View) v.getParent();
        View list = a.getCurrentPage().pageList;
        // y is the card's top plus half the bottom of the first line, the middle of that line in
        // the page list's coordinates; x = 1 keeps the touch at the left edge, on the line's first
        // word.
        float y = card.getTop() + v.getLayout().getLineBottom(0) / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 1, y);
        // Holding for 800 ms between down and up exceeds the long-press timeout, so the list
        // treats the gesture as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(list, MotionEvent.ACTION_UP, 1, y);
        idle();
        // Splitting on space or newline makes the first token the word the long press selected.
        return v.getText().toString().split("[ \n]")[0];
    }

    /**
     * Selects a word of the page's shown text (the fromEnd-th word of four letters or more, counted from the
     * page's end, off the hidden '#' lines) as a long press and a drag of the handles leave it: the long press
     * opens the selection and its menu, and the handles' range is set where the drag would end (a point in the
     * text can't be told from a touch here). Returns the word.
     */
    static String select(ReadBookActivity a, int page, int fromEnd) {
        // The long press comes first so that the selection menu is open when the range is
        // replaced.
        longPress(a, page);
        ReadPageView v = pageView(a, page);
        String text = v.getText().toString();
        List<int[]> words = new ArrayList<>();
        Matcher m = Pattern.compile("\\p{L}{4,}").matcher(text);
        while (m.find()) {
            // Skips a word whose line starts with '#': lastIndexOf returns -1 on the first line,
            // so the check then looks at index 0.
            if (text.charAt(text.lastIndexOf('\n', m.start()) + 1) != '#') words.add(new int[]{m.start(), m.end()});
        }
        // With fromEnd 0 this is the last qualifying word and with 1 the one before it; if fewer
        // words qualify, get throws.
        int[] word = words.get(words.size() - 1 - fromEnd);
        ReadRange r = new ReadRange();
        r.start = page;
        r.end = word[0];
        r.page = word[1];
        r.pageView = v;
        // The range goes in through restoreSelection as a drag would leave it, and the next
        // assertion reads it back from the view to confirm that the selection covers exactly the
        // chosen word.
        a.getCurrentPage().selectionHandler.restoreSelection(new ArrayList<>(Arrays.asList(r)));
        String chosen = text.substring(word[0], word[1]);
        assertEquals(chosen, v.getSelection().getText().toString());
        return chosen;
    }

    static void click(ReadBookActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static ReadBookActivity reopen(ReadBookActivity a) throws InterruptedException {
        // Destroys only the last controller in ReadBookActivityTest.opened; reader() then opens a
        // new activity, which loads the saved rows from the database.
        ReadBookActivityTest.opened.get(ReadBookActivityTest.opened.size() - 1).pause().stop().destroy();
        idle();
        return reader();
    }

    static <T> List<T> spans(ReadBookActivity a, int page, Class<T> type) {
        // The cast requires the page text to be a Spanned.
        Spanned t = (Spanned) pageView(a, page).getText();
        return Arrays.asList(t.getSpans(0, t.length(), type));
    }

    @Test
    public void longPressSelectsAWordAndOpensTheMenu() throws Exception {
        ReadBookActivity a = reader();
        String word = longPress(a, 1);
        assertEquals(word, pageView(a, 1).getSelection().getText().toString());
        assertTrue(a.extraPanel.menuLayout.isShown());
        assertTrue(a.findViewById(R.id.bSecimisaretle).isShown());
    }

    @Test
    public void boldIsSavedAndDrawnAgainAfterReopening() throws Exception {
        ReadBookActivity a = reader();
        longPress(a, 2);
        click(a, R.id.bSecimBold);
        List<VurguRecord> rows = new Select().from(VurguRecord.class).execute();
        assertEquals(1, rows.size());
        // The row's coklush starts with "|2,0,", which is page 2 from offset 0, where the long
        // press selected the page's first word.
        assertTrue(rows.get(0).getCoklush().startsWith("|2,0,"));
        a = reopen(a);
        // Exactly one EmphasisSpan after reopening shows that the row is read back and drawn.
        assertEquals(1, spans(a, 2, EmphasisSpan.class).size());
    }

    @Test
    public void longPressOnAStyleButtonStoresTheDefault() throws Exception {
        ReadBookActivity a = reader();
        longPress(a, 1);
        // performLongClick returns true when the button handles the long press, and the default
        // stored in "secimbtnm" becomes 2 instead of 1.
        assertTrue(a.findViewById(R.id.bSecimAlticizgili).performLongClick());
        assertEquals(2, PrefsManager.getInstance().preferences.getInt("secimbtnm", 1));
    }

    @Test
    public void copyAddsTheSourceTag() throws Exception {
        ReadBookActivity a = reader();
        String word = longPress(a, 1);
        click(a, R.id.bSecimKopyala);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The clip must begin with the selected word and also contain the book's name.
        assertTrue(clip, clip.startsWith(word) && clip.contains(a.getCurrentPage().book.getName()));
    }

    @Test
    public void markIsSavedAndItsIconOpensTheEditDialogThatDeletesIt() throws Exception {
        ReadBookActivity a = reader();
        select(a, 2, 0);
        // bSecimDahafazla shows the further buttons, among them bSecimisaretle.
        click(a, R.id.bSecimDahafazla);
        click(a, R.id.bSecimisaretle);
        MarkDialog d = (MarkDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etisaretGirilen)).setText("önemli");
        // In this dialog the negative button saves, as the single row afterwards shows.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        List<isaretRecord> rows = new Select().from(isaretRecord.class).execute();
        assertEquals(1, rows.size());
        assertEquals("önemli", rows.get(0).getYazilannot());
        assertEquals(2, (int) rows.get(0).getSh());
        a = reopen(a);
        assertEquals(1, spans(a, 2, MarkerSpan.class).size());
        // The mark's icon beside its line is the only clickable ImageView on page 2; clicking it
        // opens the dialog again, and its neutral button removes both the row and the span.
        List<ImageView> icons = stars(a, 2);
        assertEquals(1, icons.size());
        icons.get(0).performClick();
        d = (MarkDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, new Select().from(isaretRecord.class).execute().size());
        assertEquals(0, spans(a, 2, MarkerSpan.class).size());
    }

    @Test
    public void collectionChipCreatesACategoryAndARow() throws Exception {
        ReadBookActivity a = reader();
        longPress(a, 2);
        click(a, R.id.bSecimDahafazla);
        click(a, R.id.btnToplamaYap);
        View banner = a.getWindow().getDecorView();
        ChipsInput chips = banner.findViewById(R.id.chips_input);
        // The category name is set straight into the chips input's oncekitext field instead of
        // being typed.
        chips.oncekitext = "Bahar";
        banner.findViewById(R.id.btn_action).performClick();
        banner.findViewById(R.id.btn_action).performClick();
        idle();
        // After the two presses of the action button there must be one category and one collection
        // row for file "bahar".
        assertEquals(1, new Select().from(ToplamaKategorisiRecord.class).execute().size());
        List<ToplamaRecord> rows = new Select().from(ToplamaRecord.class).execute();
        assertEquals(1, rows.size());
        assertEquals("bahar", rows.get(0).getFile1());
    }

    /** Opens the reader's left drawer on one of its tabs (0 index, 1 marks, 2 notes, 3 collections). */
    static View drawerTab(ReadBookActivity a, int tab) {
        // ibfihrist opens the drawer, and ReadBookActivityTest.frames runs before and after the
        // page change so the tab's fragment view exists when it is returned.
        click(a, R.id.ibfihrist);
        ReadBookActivityTest.frames(a);
        ViewPager pager = a.findViewById(R.id.viewPagerSol);
        pager.setCurrentItem(tab);
        ReadBookActivityTest.frames(a);
        return ((NotesPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The row of a list in root that shows text. */
    static View row(View root, String text) {
        // Searches every RecyclerView under root and returns the first child of a shown list that
        // shows text; if there is none, it throws an AssertionError.
        List<RecyclerView> lists = new ArrayList<>();
        ReadBookActivityTest.collect(root, RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.isShown() && ReadBookActivityTest.shows(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Taps a list row, held for ms, where a finger would. */
    static void press(View row, int ms) {
        View list = (View) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(list, MotionEvent.ACTION_UP, row.getWidth() / 2f, y);
        idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static isaretRecord mark(int page, String title) {
        // Saves a mark for "bahar" at offset 0 of page with date "01.01.2026" and an empty note;
        // callers can change the saved row and save it again.
        isaretRecord m = new isaretRecord();
        m.setFile1("bahar");
        m.setXmladi("bookb");
        m.setSh(page);
        m.setStart(0);
        m.setBaslik(title);
        m.setFihristmetin("Bahar Notları/");
        m.setTarih("01.01.2026");
        m.setYazilannot("");
        m.save();
        return m;
    }

    @Test
    public void marksTabListsJumpsAndDeletes() throws Exception {
        mark(2, "Bahçıvan");
        ReadBookActivity a = reader();
        View tab = drawerTab(a, 1);
        press(row(tab, "Bahçıvan"), 50);
        // A tap on the mark's row jumps the reader to page 2.
        assertEquals(2, a.getCurrentPage().currentPage);
        // A long press asks for confirmation, and confirm() deletes the mark.
        press(row(tab, "Bahçıvan"), 800);
        confirm();
        assertEquals(0, new Select().from(isaretRecord.class).execute().size());
    }

    @Test
    public void marksTabOpensTheMarkLeftAfterADelete() throws Exception {
        isaretRecord newest = mark(1, "Bahçıvan");
        // Bahçıvan gets the later date; after it is deleted, the tab must still open the remaining
        // mark, Sabah, on page 2.
        newest.setTarih("02.01.2026");
        newest.save();
        mark(2, "Sabah");
        ReadBookActivity a = reader();
        press(row(drawerTab(a, 1), "Bahçıvan"), 800);
        confirm();
        press(row(drawerTab(a, 1), "Sabah"), 50);
        assertEquals(2, a.getCurrentPage().currentPage);
    }

    @Test
    public void notesTabEditsInlineJumpsAndDeletes() throws Exception {
        NotRecord n = new NotRecord();
        n.setFile1("bahar");
        n.setXmladi("bookb");
        n.setBaslik("Bahçıvan");
        n.setFihristmetin("Bahar Notları/");
        n.setTarih("01.01.2026");
        n.setYazilannot("eski");
        // "|2,0,8" is page 2, offsets 0 to 8, in the same form as the emphasis row's coklush.
        n.setCoklush("|2,0,8");
        n.save();
        ReadBookActivity a = reader();
        View tab = drawerTab(a, 2);
        press(row(tab, "Bahçıvan"), 50);
        TextView body = tab.findViewById(R.id.etnotlar);
        body.setText("yeni");
        // The edited text reaches the database without any save button, read back by the note's
        // id.
        assertEquals("yeni", NotRecord.suNidleNotuVer(n.getid()).getYazilannot());
        // btngit jumps to the note's page.
        tab.findViewById(R.id.btngit).performClick();
        idle();
        assertEquals(2, a.getCurrentPage().currentPage);
        press(row(drawerTab(a, 2), "Bahçıvan"), 800);
        confirm();
        assertEquals(0, new Select().from(NotRecord.class).execute().size());
    }

    @Test
    public void collectionsTabOpensARowHighlightsItRenamesAndDeletes() throws Exception {
        ToplamaKategorisiRecord c = new ToplamaKategorisiRecord();
        c.setIsim("Bahar");
        c.save();
        ToplamaRecord r = new ToplamaRecord();
        r.setTid(c.getid());
        r.setFile1("bahar");
        r.setXmladi("bookb");
        r.setKitapadi("Bahar Notları");
        r.setBaslik("Bahçıvan");
        // the footnote's "Bahçıvan" on page 2, below the page's hidden line and heading
        ReadBookActivity a = reader();
        // at is where "Bahçıvan" starts on page 2, and at + 8 covers its eight characters, so the
        // row's range is that word alone.
        int at = pageView(a, 2).getText().toString().indexOf("Bahçıvan");
        r.setCoklush("|2," + at + "," + (at + 8));
        r.setSh(2);
        r.setSira(0);
        r.setYazilannot("");
        r.setFihristmetin("");
        r.save();
        a = reopen(a);
        View tab = drawerTab(a, 3);
        press(row(tab, "Bahar"), 50);
        ListView rows = tab.findViewById(R.id.llsatirlar);
        // Clicking the first row of llsatirlar jumps to the row's page and marks its range with a
        // FootnoteSpan, whose bounds are checked below.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Two seconds of main-looper time let the jump and the highlight finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, a.getCurrentPage().currentPage);
        FootnoteSpan mark = spans(a, 2, FootnoteSpan.class).get(0);
        Spanned text = (Spanned) pageView(a, 2).getText();
        assertEquals(at, text.getSpanStart(mark));
        assertEquals(at + 8, text.getSpanEnd(mark));
        tab = drawerTab(a, 3);
        // btnduzenle opens a rename dialog, and its positive button stores "Yaz" as the category's
        // name.
        tab.findViewById(R.id.btnduzenle).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("Yaz");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("Yaz", new Select().from(ToplamaKategorisiRecord.class).<ToplamaKategorisiRecord>executeSingle().getIsim());
        // btncikti starts RichEditorActivity.
        tab.findViewById(R.id.btncikti).performClick();
        assertEquals(RichEditorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // btnSil asks for confirmation, and its positive button deletes the collection rows.
        tab.findViewById(R.id.btnSil).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, new Select().from(ToplamaRecord.class).execute().size());
    }

    static int citations(ReadBookActivity a) throws Exception {
        // Counts the rows of node_atif in "db.db" through a new DatabaseHelper and closes the
        // cursor before returning.
        Cursor c = new DatabaseHelper(a, "db.db").getReadableDatabase().rawQuery("SELECT * FROM node_atif", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The star icons the citation manager put beside the page's lines. */
    static List<ImageView> stars(ReadBookActivity a, int page) {
        // Collects every ImageView under the page's card and keeps those with click listeners,
        // which are the stars.
        List<ImageView> all = new ArrayList<>();
        ReadBookActivityTest.collect((View) pageView(a, page).getParent(), ImageView.class, all);
        List<ImageView> stars = new ArrayList<>();
        for (ImageView i : all) if (i.hasOnClickListeners()) stars.add(i);
        return stars;
    }

    @Test
    public void citationJoinsTwoSelectionsAndItsStarOpensTheOtherPassage() throws Exception {
        ReadBookActivity a = reader();
        // The first selection is page 2's last qualifying word and the second the word before it,
        // each followed by the citation button.
        String first = select(a, 2, 0);
        click(a, R.id.bSecimAtifyap);
        String second = select(a, 2, 1);
        click(a, R.id.bSecimAtifyap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View banner = a.getWindow().getDecorView();
        assertTrue(ReadBookActivityTest.shows(banner, first));
        banner.findViewById(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The banner shows the first passage, and its action button saves exactly one citation
        // row.
        assertEquals(1, citations(a));
        // drawn again with the page: a star beside the first passage's line
        stars(a, 2).get(0).performClick();
        idle();
        // Clicking the star fills atifMenu; its first entry shows the other passage, and ll2kitap
        // jumps to page 2.
        assertTrue(a.atifMenu.getChildCount() > 0);
        a.atifMenu.getChildAt(0).performClick();
        idle();
        assertTrue(ReadBookActivityTest.shows(a.getWindow().getDecorView(), second));
        a.getWindow().getDecorView().findViewById(R.id.ll2kitap).performClick();
        idle();
        assertEquals(2, a.getCurrentPage().currentPage);
    }

    @Test
    public void citationsListShowsTheModeratorTabListsJumpsAndDeletes() throws Exception {
        // With "atifyon" true, the citations fragment also shows the moderator tab.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("atifyon", true).commit();
        ContentValues cv = new ContentValues();
        cv.put("atif_notu", "bağlantı");
        cv.put("kitap1", "bahar");
        cv.put("kitap2", "bahar");
        cv.put("kitap1_ismi", "Bahar Notları");
        cv.put("kitap2_ismi", "Bahar Notları");
        cv.put("kitap1_paragraf_secilen", "Bahçıvan");
        cv.put("kitap2_paragraf_secilen", "sabah");
        cv.put("coklushktb1", "|2,0,8");
        // The second passage is "|1,0,2" on page 1, which is where ll2kitap must jump; onay 1
        // marks the row as approved.
        cv.put("coklushktb2", "|1,0,2");
        cv.put("onay", 1);
        cv.put("paragrafNo1", 1);
        cv.put("paragrafNo2", 1);
        ReadBookActivity a = reader();
        // The citation is written straight into node_atif after the reader has opened.
        new DatabaseHelper(a, "db.db").getWritableDatabase().insert("node_atif", null, cv);
        a.openMenuFragment("", "", AtifFragment.class.getName());
        idle();
        AtifFragment f = (AtifFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_containerana);
        // all, index and (moderator) unapproved
        f.tabBar.setModelIndex(9, true);
        // After that call the fragment's selectedTab is 2.
        assertEquals(2, f.selectedTab);
        f.tabBar.setModelIndex(0, true);
        idle();
        press(row(f.getView(), "bağlantı"), 50);
        f.getView().findViewById(R.id.ll2kitap).performClick();
        idle();
        // ll2kitap opens the second passage, on page 1.
        assertEquals(1, a.getCurrentPage().currentPage);
        // btnSilgitsin asks for confirmation, and its positive button deletes the only citation.
        f.getView().findViewById(R.id.btnSilgitsin).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, citations(a));
    }

    @Test
    public void memorisationCheckboxSavesAndDeletesThePage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("atifyon", true).commit();
        ReadBookActivity a = reader();
        // Each click toggles the memorisation row: the first saves one row for "bahar" page 1, and
        // the second deletes it.
        a.drawerCheckBox.performClick();
        assertEquals(1, new Select().from(VeldadorRecord.class).where("file1 = ? AND sh = ?", "bahar", 1).execute().size());
        a.drawerCheckBox.performClick();
        assertEquals(0, new Select().from(VeldadorRecord.class).execute().size());
    }

    @Test
    public void reviewListsOpensDeletesAndItsAlarmReachesTheReminder() throws Exception {
        // Today's date in UTC as yyyy-MM-dd; key has the same eight digits with the dashes
        // removed, used both as the review's notiid and as the alarm's key.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US) {{ setTimeZone(TimeZone.getTimeZone("UTC")); }}.format(new Date());
        int key = Integer.parseInt(today.replace("-", ""));
        TekrarRecord t = new TekrarRecord();
        t.setTarih(today);
        t.setMesaj("tekrar edilecek söz");
        t.setFile1("bahar");
        t.setSh(2);
        t.setStart(0);
        t.setNotiid(key);
        t.save();
        Application app = RuntimeEnvironment.getApplication();
        // Exact alarms are allowed first, so that scheduleRepeat can set one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmScheduler.AlarmTypes.RepeatAlarm.scheduleRepeat(app, today, key);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // the alarm goes through the general receiver to the reminder screen
        alarm.operation.send();
        idle();
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmTekrarActivity.class.getName(), reminder.getComponent().getClassName());
        ReadBookActivity a = reader();
        a.openMenuFragment("", "", ReviewFragment.class.getName());
        idle();
        ListView todays = a.findViewById(R.id.lvTarih0);
        // The first row of lvTarih0 shows today's date; clicking it opens a dialog with the
        // review's message.
        assertTrue(ReadBookActivityTest.shows(todays.getChildAt(0), today));
        todays.performItemClick(todays.getChildAt(0), 0, 0);
        assertTrue(ReadBookActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tekrar edilecek söz"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.TextView01).performClick();
        // TextView01 opens the review's page, 2, through the "extra_fihristziplash" extra.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("extra_fihristziplash", 0));
        // The first item of the row's context menu deletes the review and also cancels its alarm.
        todays.showContextMenuForChild(todays.getChildAt(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(0, new Select().from(TekrarRecord.class).execute().size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aCategoryAddedAfterTheRenameDialogGetsTheTypedName() throws Exception {
        TekrarKategorisiRecord old = new TekrarKategorisiRecord();
        old.setIsim("Eski");
        old.save();
        ReadBookActivity a = reader();
        a.openMenuFragment("", "", ReviewFragment.class.getName());
        idle();
        a.findViewById(R.id.btnDuzenle).performClick();
        // The rename dialog is cancelled with btnKatDuzVazgec before the new category is typed and
        // saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnKatDuzVazgec).performClick();
        ((EditText) a.findViewById(R.id.etYeniKatAdi)).setText("Yeni");
        a.findViewById(R.id.btnYeniKaydet).performClick();
        // Exactly one category named "Yeni" must exist, whatever the cancelled dialog had held.
        assertEquals(1, new Select().from(TekrarKategorisiRecord.class).where("kategori = ?", "Yeni").execute().size());
    }

    @Test
    public void noteIsSavedDrawnAgainAndATapOpensItForEditing() throws Exception {
        ReadBookActivity a = reader();
        select(a, 2, 0);
        // bSecimNotyaz opens a NoteDialog, and ibNotKaydet saves the typed text as one NotRecord.
        click(a, R.id.bSecimNotyaz);
        NoteDialog d = (NoteDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etNotGirilen)).setText("bir not");
        d.findViewById(R.id.ibNotKaydet).performClick();
        idle();
        List<NotRecord> rows = new Select().from(NotRecord.class).execute();
        assertEquals(1, rows.size());
        assertEquals("bir not", rows.get(0).getYazilannot());
        // the page starts with its first word, so a tap there lands in the note only when the note is there
        NotRecord n = rows.get(0);
        n.setCoklush("|2,0,8");
        n.save();
        a = reopen(a);
        assertEquals(1, spans(a, 2, NoteSpan.class).size());
        ReadPageView v = pageView(a, 2);
        float y = ((View) v.getParent()).getTop() + v.getLayout().getLineBottom(0) / 2f;
        // Down and up with no delay between them act as a tap at the middle of page 2's first
        // line.
        touch(a.getCurrentPage().pageList, MotionEvent.ACTION_DOWN, 1, y);
        touch(a.getCurrentPage().pageList, MotionEvent.ACTION_UP, 1, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NoteDialog edit = (NoteDialog) ShadowDialog.getLatestDialog();
        // The edit dialog is a new dialog, not the one used to create the note, and it shows the
        // saved text.
        assertTrue(edit != d && edit.isShowing());
        assertEquals("bir not", ((EditText) edit.findViewById(R.id.etNotGirilen)).getText().toString());
        // ibNotSil deletes the note.
        edit.findViewById(R.id.ibNotSil).performClick();
        idle();
        assertEquals(0, new Select().from(NotRecord.class).execute().size());
    }

    @Test
    public void menuActionsOpenWhatTheyStand() throws Exception {
        ReadBookActivity a = reader();
        String word = select(a, 2, 0);
        click(a, R.id.bSecimPaylas);
        Intent share = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(PaylasResimListesiActivity.class.getName(), share.getComponent().getClassName());
        // The share message starts with the word, a blank line and "(".
        assertTrue(share.getStringExtra("mesaj").startsWith(word + "\n\n("));
        // A new selection is made before each following button.
        select(a, 2, 0);
        click(a, R.id.bSecimCevirGoogle);
        // Translation passes the selected word as EXTRA_TEXT.
        assertEquals(word, shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        select(a, 2, 0);
        click(a, R.id.bSecimPlan);
        // The plan button opens a MaterialDialog, which is dismissed so the next selection starts
        // without it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ShadowDialog.getLatestDialog().dismiss();
        select(a, 2, 0);
        click(a, R.id.bSecimAra);
        assertTrue(a.isSearchOpen());
    }

    @Test
    public void libraryLongPressScreenListsTheBooksMarks() throws Exception {
        mark(2, "Bahçıvan");
        // Opens the library's long-press screen on marks ("acilacak" = "isaret") for the book
        // BAHAR.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UzunTiklamaAktivite.class);
        i.putExtra("acilacak", "isaret");
        i.putExtra("booknid", BAHAR);
        UzunTiklamaAktivite u = Robolectric.buildActivity(UzunTiklamaAktivite.class, i).setup().get();
        idle();
        // Tapping the mark starts the reader with the book's nid and the mark's page, 2, in
        // "extra_fihristziplash".
        press(row(u.getWindow().getDecorView(), "Bahçıvan"), 50);
        Intent open = shadowOf(u).getNextStartedActivity();
        assertEquals(BAHAR, open.getIntExtra("booknid", 0));
        assertEquals(2, open.getIntExtra("extra_fihristziplash", 0));
    }

    @Test
    public void aSelectionOverTwoPagesIsSavedWithBothRanges() throws Exception {
        ReadBookActivity a = reader();
        longPress(a, 1);
        // the handles dragged from the end of page 1 to the start of page 2
        ReadPageView one = pageView(a, 1), two = pageView(a, 2);
        // The selection runs from the last five characters of page 1 to the first five of page 2.
        ReadRange r1 = new ReadRange(1, one.getText().length() - 5, one.getText().length());
        r1.pageView = one;
        ReadRange r2 = new ReadRange(2, 0, 5);
        r2.pageView = two;
        a.getCurrentPage().selectionHandler.restoreSelection(new ArrayList<>(Arrays.asList(r1, r2)));
        click(a, R.id.bSecimBold);
        String saved = new Select().from(VurguRecord.class).<VurguRecord>executeSingle().getCoklush();
        // The saved coklush must equal ReadRange.serialize of both ranges in this order.
        assertEquals(ReadRange.serialize(new ArrayList<>(Arrays.asList(r1, r2))), saved);
    }
}
