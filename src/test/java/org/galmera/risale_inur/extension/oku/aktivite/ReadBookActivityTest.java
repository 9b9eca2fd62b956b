/*
 * Runs ReadBookActivity under Robolectric the way the library opens it. The tests check page text
 * and markup, links and popups, tabs, saved position, radial-menu items, the drawer index, the
 * page slider and the go-to-page dialog. Before each test a shelf is downloaded. open() builds the
 * activity with a "booknid" extra, records its controller so closeReaders can destroy it
 * afterwards, and idles the main looper. The static helpers here (idle, touch, field, pageView,
 * tapRadial, tapSubItem, frames, openMenu) also serve the audio and controls tests in this
 * package. They reach private fields by reflection and tap views at computed coordinates.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Shelves.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bookmarks.ReaderFragment;
import app.core.CustomTypefaceSpan;
import app.core.PrefsManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import radial.RadialItem;
import org.galmera.risale_inur.extension.oku.views.RadialMenu.RadialMenu;
import org.galmera.risale_inur.view.FluidSlider;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.galmera.risale_inur.ui.activity.webviewer.YardimDialogActivity;
import org.robolectric.shadows.ShadowToast;
import org.galmera.risale_inur.data.local.dao.SonOkunanlarRecord;
import pl.polidea.treeview.TreeViewList;
import app.events.TextItem;
import reader.BookEntry;
import testsupport.Shelves;
import testsupport.StandIns;
import ui.cookie.CookieBar;

/**
 * The reader as the library starts it: a shelf downloaded from the content stand-in, then ReadBookActivity
 * with "booknid".
 */
@RunWith(RobolectricTestRunner.class)
// a small screen: the sample pages are short, and a page can only come to the top when enough text follows it
@Config(qualifiers = "tr-w360dp-h120dp")
public class ReadBookActivityTest {

    /**
     * Id of the sample book, titled "Bahar Notları" as the heading check shows.
     */
    static final int BAHAR = 1001;

    @BeforeClass
    public static void standIns() {
        // Starts the shared local services once per class, before any shelf download.
        StandIns.start();
    }

    @Before
    public void downloadShelf() {
        // Downloads shelf 100 with BAHAR before every test.
        Shelves.download(new int[]{100}, BAHAR);
    }

    static void idle() {
        // Runs every task posted to the main looper within two seconds of simulated time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Controllers of the readers opened in the current test. The list is static so the static
     * open() can record them, and it is cleared after each test.
     */
    static final List<ActivityController<ReadBookActivity>> opened = new ArrayList<>();

    @After
    public void closeReaders() {
        // the bus outlives a test: a reader left open would take the next test's events
        for (ActivityController<ReadBookActivity> c : opened) {
            // Readers a test has already destroyed are skipped.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        opened.clear();
    }

    static ActivityController<ReadBookActivity> open(int nid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
        i.putExtra("booknid", nid);
        // setup() takes the activity through create, start, postCreate, resume and visible, in
        // that order.
        ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, i).setup();
        opened.add(c);
        // Idling afterwards lets the page content posted during startup load before the test looks
        // at it.
        idle();
        return c;
    }

    /** The bound view of one page of the current tab. */
    static ReadPageView pageView(ReadBookActivity a, int page) {
        List<ReadPageView> found = new ArrayList<>();
        // Searches the current tab's whole view tree, so only pages the list has bound can be
        // found.
        collect(a.getCurrentPage().getView(), ReadPageView.class, found);
        for (ReadPageView v : found) {
            // A page is matched when its number label in textView reads exactly the page number,
            // such as "2".
            if (v.textView.getText().toString().equals(page + "")) return v;
        }
        throw new AssertionError("page " + page + " not bound");
    }

    static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    static boolean shows(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        // Only text views that are shown count, so hidden text does not match.
        for (TextView t : views) if (t.isShown() && t.getText().toString().contains(text)) return true;
        return false;
    }

    static <T> T spanAt(Spanned s, String text, Class<T> type) {
        int at = s.toString().indexOf(text);
        assertTrue(text, at >= 0);
        // Returns the first span of the type covering the first character of the text's first
        // occurrence, or null if there is none. A missing text fails the test first.
        T[] spans = s.getSpans(at, at + 1, type);
        return spans.length > 0 ? spans[0] : null;
    }

    @Test
    public void opensAtSavedPageWithFormattedText() {
        // Saves page 2 as the last position, so the reader must start there.
        BookRecord.nidleSatiriVer(BAHAR).saveCurrentPosition(2, 0);
        ReadBookActivity a = open(BAHAR).get();
        ReaderFragment page = a.getCurrentPage();
        assertEquals(2, page.currentPage);
        TextView heading = a.findViewById(R.id.tv_kitapbilgi);
        assertTrue(heading.getText().toString(), heading.getText().toString().contains("Bahar Notları"));
        // the index is the book, its chapters, their sections: the heading path names the chapter above the
        // section (at the page's top, above its first heading, the previous chapter's last section still holds)
        assertTrue(heading.getText().toString(), heading.getText().toString().contains("Birinci Bölüm/Erik ağacı"));
        Spanned text = (Spanned) pageView(a, 2).getText();
        // markers gone, heading centred, verse and footnote linked
        assertTrue(text.toString(), !text.toString().contains("<Öğle") && !text.toString().contains("|101@"));
        AlignmentSpan centre = spanAt(text, "Öğle Vakti", AlignmentSpan.class);
        assertEquals(Layout.Alignment.ALIGN_CENTER, centre.getAlignment());
        assertNotNull(spanAt(text, "Örnek ayet satırı", ClickableSpan.class));
        assertNotNull(spanAt(text, "Bahçıvan her sabah", ClickableSpan.class));
        // and it heads the recently read list
        assertEquals("bahar", SonOkunanlarRecord.tumunuKitapolarakVer().get(0).getFile1());
    }

    @Test
    public void aBookThatIsNotThereClosesTheReader() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
        // 4242 is not a book on the downloaded shelf.
        i.putExtra("booknid", 4242);
        // Android goes straight to onDestroy after a finish() in onCreate
        ReadBookActivity a = Robolectric.buildActivity(ReadBookActivity.class, i).create().get();
        assertTrue(a.isFinishing());
        // Before finishing, the reader shows the birsorunolustu message as a toast.
        assertEquals(a.getString(R.string.birsorunolustu), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footnoteAndVerseLinksShowTheirPopups() {
        BookRecord.nidleSatiriVer(BAHAR).saveCurrentPosition(2, 0);
        ReadBookActivity a = open(BAHAR).get();
        ReadPageView v = pageView(a, 2);
        // Clicking the span directly reaches its handler without computing its position on screen.
        spanAt((Spanned) v.getText(), "Bahçıvan her sabah", ClickableSpan.class).onClick(v);
        idle();
        assertTrue(CookieBar.isShowing());
        // The footnote popup shows its number, [2].
        assertTrue(shows(a.getWindow().getDecorView(), "[2]"));
        // Dismissing first means the next check sees only the verse popup.
        CookieBar.dismiss(a);
        idle();
        spanAt((Spanned) v.getText(), "Örnek ayet satırı", ClickableSpan.class).onClick(v);
        idle();
        assertTrue(shows(a.getWindow().getDecorView(), "Örnek çeviri metni bir."));
    }

    @Test
    public void secondBookOpensAsTab() {
        ReadBookActivity a = open(BAHAR).get();
        // as the bookmark and note lists ask for a position in another book
        EventBus.getDefault().post(new BookEntry("sayfayagit_tam_konum", "deniz|2|0"));
        idle();
        // The second book becomes a second tab, current and at page 2.
        assertEquals(2, a.pages.size());
        assertEquals("deniz", a.getCurrentPage().book.getFile1());
        assertEquals(2, a.getCurrentPage().currentPage);
    }

    @Test
    public void positionIsKeptAfterClosingAndReopening() {
        ActivityController<ReadBookActivity> c = open(BAHAR);
        c.get().getCurrentPage().goToPage(2);
        idle();
        // Destroying the reader writes its position to the book record, which both checks below
        // read back.
        c.pause().stop().destroy();
        idle();
        assertEquals(2, BookRecord.nidleSatiriVer(BAHAR).getCurrentPage());
        assertEquals(2, open(BAHAR).get().getCurrentPage().currentPage);
    }

    static void touch(View v, int action, float x, float y) {
        // The down time and the event time are equal. A DOWN followed by an UP at one spot makes a
        // tap.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Reads a field declared on the object's own class, private or not. A field inherited from a
     * superclass throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the radial menu's ring item with this id, where a finger would. */
    static void tapRadial(ReadBookActivity a, int id) throws Exception {
        RadialMenu m = a.menuLayer.radialMenu;
        tapRing(m, (List<?>) field(m, "items"), id, "itemCount", "innerRadius", "outerRadius");
    }

    /** Taps an item of the open sub ring. */
    static void tapSubItem(ReadBookActivity a, int id) throws Exception {
        RadialMenu m = a.menuLayer.radialMenu;
        tapRing(m, ((RadialItem) field(m, "subMenuItem")).getChildren(), id, "subItemCount", "subInnerRadius", "subOuterRadius");
    }

    /**
     * Finds the item's index and taps the middle of its slice. Item i sits at angle 3π/2 +
     * i·2π/count, at the mean of the inner and outer radius, so the first item is straight above
     * the centre. For example, with count 8 and index 2 the angle is 2π, so the tap lands r pixels
     * right of the centre.
     */
    private static void tapRing(RadialMenu m, List<?> items, int id, String count, String inner, String outer) throws Exception {
        int i = 0;
        while (((RadialItem) items.get(i)).getId() != id) i++;
        double angle = 3 * Math.PI / 2 + i * (2 * Math.PI / (Integer) field(m, count));
        double r = ((Integer) field(m, inner) + (Integer) field(m, outer)) / 2.0;
        float x = (float) ((Integer) field(m, "centerX") + r * Math.cos(angle));
        float y = (float) ((Integer) field(m, "centerY") + r * Math.sin(angle));
        touch(m, MotionEvent.ACTION_DOWN, x, y);
        touch(m, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Draws frames, so animations that step while drawing (drawer slide, sub ring) settle. */
    static void frames(ReadBookActivity a) {
        View decor = a.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1 before layout, because createBitmap rejects zero
        // sizes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // 60 frames 20 ms apart cover 1.2 s of animation.
        for (int k = 0; k < 60; k++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
    }

    /**
     * Taps the middle of the current page list.
     */
    static void tapPage(ReadBookActivity a) {
        View list = a.getCurrentPage().pageList;
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() / 2f, list.getHeight() / 2f);
        idle();
    }

    /** Opens the radial menu with a tap on the page. */
    static ReadBookActivity openMenu() throws Exception {
        ReadBookActivity a = open(BAHAR).get();
        // Waits for the book and its loaded content before tapping.
        idleUntil(() -> a.getCurrentPage().book != null && a.getCurrentPage().contentLoaded);
        // the first tap only closes a popup left open (the daily-chain note of a first reading)
        if (CookieBar.isShowing()) {
            // a first reading of the day shows the daily-chain note; its button closes it
            a.getWindow().getDecorView().findViewById(R.id.btn_action).performClick();
            idle();
        }
        tapPage(a);
        // The tap must show both the radial ring and the bottom menu.
        assertTrue(a.menuLayer.isRadialVisible() && a.menuLayer.llAltmenu.isShown());
        return a;
    }

    @Test
    public void sliderJumpsToThePageItShows() throws Exception {
        ReadBookActivity a = openMenu();
        FluidSlider slider = a.menuLayer.fluidSlider;
        // three quarters along pages 1..3: the bubble shows 2
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.75f, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.75f, slider.getHeight() / 2f);
        idle();
        // The bubble names the page, and the reader moves there when the finger lifts.
        assertEquals("2", slider.getBubbleText());
        assertEquals(2, a.getCurrentPage().currentPage);
    }

    @Test
    public void goToPageDialogJumpsAndHistoryGoesBack() throws Exception {
        ReadBookActivity a = openMenu();
        // icshhit opens the go-to-page input dialog.
        a.findViewById(R.id.icshhit).performClick();
        idle();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("2");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(2, a.getCurrentPage().currentPage);
        // Showing the bottom menu again reveals the history back button, which returns to page 1.
        a.toggleBottomMenu();
        idle();
        TextView back = a.findViewById(R.id.btngecmistegeriye);
        assertTrue(back.isShown());
        back.performClick();
        idle();
        assertEquals(1, a.getCurrentPage().currentPage);
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialTefekkurModeToggles() throws Exception {
        ReadBookActivity a = openMenu();
        // Item 50 toggles at once and stores tfkkurmodu as true.
        tapRadial(a, 50);
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("tfkkurmodu", false));
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialReadingAlarmIsStoredThenDeleted() throws Exception {
        // Lets the shadow AlarmManager accept exact alarms before the alarm is set.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReadBookActivity a = openMenu();
        tapRadial(a, 40);
        // After item 40, item 45 is tapped as a ring item (not with tapSubItem) and opens a
        // TimePickerDialog.
        tapRadial(a, 45);
        android.app.TimePickerDialog t = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 is stored zero-padded as "07:05", and exactly one alarm is scheduled.
        t.updateTime(7, 5);
        t.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:05", PrefsManager.getInstance().preferences.getString("okumaalarmi", ""));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // the same item with an alarm set offers to delete it; deleted, it no longer fires
        if (!a.menuLayer.isRadialVisible()) tapPage(a);
        tapRadial(a, 40);
        tapRadial(a, 45);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The default "x" shows that the key now holds an empty string rather than being absent.
        assertEquals("", PrefsManager.getInstance().preferences.getString("okumaalarmi", "x"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialThemePanelAppliesTheChosenTheme() throws Exception {
        ReadBookActivity a = openMenu();
        tapRadial(a, 20);
        // The theme panel's buttons carry their theme number as a tag, so tag 3 picks theme 3.
        a.getWindow().getDecorView().findViewWithTag(3).performClick();
        idle();
        assertEquals(3, PrefsManager.getInstance().preferences.getInt("temaid1", 1));
        // Page 1's text takes the first colour of the array tema3.
        assertEquals(a.getResources().getIntArray(R.array.tema3)[0], pageView(a, 1).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialDateConverterShowsItsPanel() throws Exception {
        ReadBookActivity a = openMenu();
        tapRadial(a, 40);
        tapRadial(a, 43);
        // Items 40 then 43 add the date panel, sTakvimler, to the window.
        assertNotNull(a.getWindow().getDecorView().findViewById(R.id.sTakvimler));
    }

    @Test
    public void drawerIndexJumpsToASection() throws Exception {
        ReadBookActivity a = openMenu();
        // ibfihrist opens the drawer with the index tree, and frames lets its slide finish.
        a.findViewById(R.id.ibfihrist).performClick();
        idle();
        frames(a);
        List<TreeViewList> trees = new ArrayList<>();
        collect(a.getWindow().getDecorView(), TreeViewList.class, trees);
        TreeViewList tree = trees.get(0);
        int clicked = 0;
        // Builds each row's view from the adapter and clicks the rows whose text contains "İkinci
        // Bölüm". The count makes both a missing and a doubled row fail.
        for (int p = 0; p < tree.getAdapter().getCount(); p++) {
            View row = tree.getAdapter().getView(p, null, tree);
            List<TextView> texts = new ArrayList<>();
            collect(row, TextView.class, texts);
            for (TextView t : texts) {
                if (t.getText().toString().contains("İkinci Bölüm")) {
                    tree.performItemClick(row, p, tree.getAdapter().getItemId(p));
                    clicked++;
                }
            }
        }
        assertEquals(1, clicked);
        idle();
        // That chapter starts on page 2.
        assertEquals(2, a.getCurrentPage().currentPage);
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialHelpOpensTheHelpPage() throws Exception {
        ReadBookActivity a = openMenu();
        tapRadial(a, 40);
        tapRadial(a, 48);
        // Items 40 then 48 start YardimDialogActivity, and the intent is caught at the
        // application.
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YardimDialogActivity.class.getName(), help.getComponent().getClassName());
        // the help screen's page is one the content service serves
        YardimDialogActivity page = Robolectric.buildActivity(YardimDialogActivity.class, help).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // A real HTTP request to that address must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialDictionaryOpensItsPanel() throws Exception {
        ReadBookActivity a = openMenu();
        tapRadial(a, 40);
        tapRadial(a, 51);
        // Items 40 then 51 show the fragment container.
        assertNotNull(a.fragmentContainer);
        assertTrue(a.fragmentContainer.isShown());
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialAddBookShowsTheBookPicker() throws Exception {
        ReadBookActivity a = openMenu();
        // Item 61 shows a book picker dialog.
        tapRadial(a, 61);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void bookPickerOpensABookAfterItsPageDialogIsCancelled() throws Exception {
        ReadBookActivity a = openMenu();
        tapRadial(a, 61);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView books = picker.findViewById(R.id.listView);
        // An 800 ms press on the first book opens its page dialog, and back cancels it. A plain
        // click on the book afterwards must still close the picker.
        AnnotationsTest.press(books.getChildAt(0), 800);
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        books.performItemClick(books.getChildAt(0), 0, 0);
        idle();
        assertTrue(!picker.isShowing());
    }

    @Test
    @Config(qualifiers = "tr-w360dp-h640dp")
    public void radialShareSendsTheScreen() throws Exception {
        ReadBookActivity a = openMenu();
        tapRadial(a, 46);
        frames(a);
        tapSubItem(a, 461);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sent);
        // Item 46 opens a sub ring, and its item 461 starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
    }


    /** The markup rules the page formatter applies, through the formatter of an open page. */
    @Test
    public void markupRules() {
        ReadBookActivity a = open(BAHAR).get();
        // Three markup lines: "#" hides a line, "∫" and ">" bound italic text, and "~...|101@" is
        // a verse naming translation 101.
        String src = "#gizli satır\n∫eğik> düz\n~ayet bir|101@\n";
        Spanned out = format(a, src);
        String text = out.toString();
        // a hidden line is drawn transparent and joins the next line
        ForegroundColorSpan hidden = spanAt(out, "gizli", ForegroundColorSpan.class);
        assertEquals(Color.TRANSPARENT, hidden.getForegroundColor());
        // italic markers become spaces, so offsets after them stay as they were
        assertEquals(src.indexOf("düz"), text.indexOf("düz"));
        // Either span type counts as italic.
        assertTrue(spanAt(out, "eğik", StyleSpan.class) != null || spanAt(out, "eğik", CustomTypefaceSpan.class) != null);
        // a verse block loses its markers; it links only when it names a translation
        assertTrue(text, !text.contains("~") && !text.contains("@") && !text.contains("|"));
        assertNotNull(spanAt(out, "ayet bir", ClickableSpan.class));
        // Without "|number" the verse gets no link.
        assertEquals(null, spanAt(format(a, "~ayet iki@\n"), "ayet iki", ClickableSpan.class));
        // each pass matches the text as it stood when the pass began, so a verse block that shortens the
        // text leaves the next block and the later passes in place
        Spanned two = format(a, "~ayet bir|101@\n~ayet dört|102@\n﹛ayet kutu|103﹜ son\n");
        assertTrue(two.toString(), !two.toString().contains("~") && !two.toString().contains("@") && !two.toString().contains("﹛"));
        assertNotNull(spanAt(two, "ayet dört", ClickableSpan.class));
        assertNotNull(spanAt(two, "ayet kutu", ClickableSpan.class));
        // a translation that the downloaded files lack says so instead of showing a popup
        Texts posted = new Texts();
        EventBus.getDefault().register(posted);
        // 199 is a translation the downloaded files lack, so clicking its link posts a TextItem.
        spanAt(format(a, "~ayet üç|199@\n"), "ayet üç", ClickableSpan.class).onClick(pageView(a, 1));
        EventBus.getDefault().unregister(posted);
        assertEquals("mealeklenmedi", posted.last);
    }

    static Spanned format(ReadBookActivity a, String src) {
        // Uses the current page's own formatter. The markup is passed wrapped in a StringBuffer,
        // which formatMarkup takes.
        return a.getCurrentPage().textFormatter.formatMarkup(new StringBuffer(src));
    }

    public static class Texts {
        public String last;

        @Subscribe
        public void on(TextItem e) {
            last = e.title;
        }
    }
}
