/*
 * Drives the shelf manager under Robolectric through the widgets a finger would use: download
 * buttons, drag and drop in the active shelves list, switches, delete buttons and the main
 * screen's edit menu. It then checks the stored records, the files on disk and the library layout
 * that result. The static helpers build on each other: download uses shelfRow, and shelfRow uses
 * waitFor to pump the main looper while work on other threads finishes. The progress list is
 * filled by the onEntry subscriber only while the test instance is registered on the default
 * EventBus.
 */
package org.galmera.risale_inur.ui.activity.shelfmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.LugatRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.extension.kutuphane.FragmentKutuphaneDikListe;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import reader.BookEntry;
import testsupport.DrawerSections;

/** The shelf manager as the library menus open it, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w400dp-h1600dp")
public class RafYoneticisiActivityTest {

    /**
     * Runs once before any test of the class, so whatever StandIns.start sets up is in place
     * before the first activity is built.
     */
    @BeforeClass
    public static void standIns() {
        testsupport.StandIns.start();
    }

    /** Runs the main looper until cond holds (downloads run on other threads). */
    public static void waitFor(BooleanSupplier cond, int seconds) throws InterruptedException {
        // The deadline uses wall-clock time, because idleFor moves the looper's fake clock forward
        // instantly; seconds = 20 gives end = now + 20000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.getAsBoolean()) {
            // Fails the test instead of looping forever once the deadline passes with cond still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the main looper's clock on by 100 ms and runs the tasks due by then, so posted
            // callbacks and delayed UI work complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A real sleep gives the other threads time to progress between looper turns.
            Thread.sleep(20);
        }
    }

    /** The download tab's row of the shelf titled title, once the stand-in's list has arrived. */
    static View shelfRow(Activity manager, String title) throws InterruptedException {
        RecyclerView rv = manager.findViewById(R.id.rvkitaplar);
        // The one-element array lets the lambda hand back the matching row, since a captured local
        // must be effectively final.
        View[] row = new View[1];
        // Polls for up to 20 s until a row with the title is among the RecyclerView's attached
        // children.
        waitFor(() -> (row[0] = rowWithText(rv, title)) != null, 20);
        return row[0];
    }

    /**
     * Scans only the children currently attached to the RecyclerView, matching the text of
     * R.id.tvbaslik, so a row scrolled out of view is not found and null is returned.
     */
    static View rowWithText(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tvbaslik);
            if (tv != null && title.contentEquals(tv.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    /** Downloads the shelf titled title by its row's button, as the user does. */
    public static void download(Activity manager, String title) throws InterruptedException {
        View row = shelfRow(manager, title);
        // performClick runs the button's click listener directly, without touch dispatch.
        row.findViewById(R.id.ibDownload).performClick();
        // Completion is judged by the stored record alone: the wait ends only when a RafRecord
        // with this baslik exists and getIndirildi is true, for up to 30 s.
        waitFor(() -> {
            RafRecord r = new Select()
                    .from(RafRecord.class).where("baslik = ?", title).executeSingle();
            return r != null && r.getIndirildi();
        }, 30);
    }

    /**
     * Holds the subtitles of progress events that onEntry received while this instance was
     * registered.
     */
    private final List<String> progress = new ArrayList<>();

    /**
     * Keeps only events titled rafindirprogressguncelle, whose subtitle carries the progress value
     * checked to end at "100".
     */
    @Subscribe
    public void onEntry(BookEntry e) {
        if (e.title.equals("rafindirprogressguncelle")) progress.add(e.subtitle);
    }

    @Test
    public void downloadsShelvesWithProgress() throws Exception {
        Activity manager = Robolectric.buildActivity(RafYoneticisiActivity.class).setup().get();
        // The first shelf is downloaded before registering, so the progress list holds events from
        // the second download only.
        download(manager, "Mevsim Defterleri");
        EventBus.getDefault().register(this);
        download(manager, "Yol Rafı");
        // Unregistering before the asserts keeps later events out of the list and stops the
        // subscriber from outliving the test.
        EventBus.getDefault().unregister(this);

        // the second shelf reported its progress up to 100 and its button ends finished
        assertEquals("100", progress.get(progress.size() - 1));
        // More than one entry shows that intermediate progress was reported, not just the final
        // value.
        assertTrue(progress.size() > 1);
        DownloadButtonProgress button = shelfRow(manager, "Yol Rafı").findViewById(R.id.ibDownload);
        assertEquals(DownloadButtonProgress.STATE_FINISHED, button.getCurrState());
        // both shelves and their books are stored as downloaded, with their files
        RafRecord yol = RafRecord.tidleRafiVer(BookRecord.file1leSatiriVer("yol").getTid());
        assertTrue(yol.getIndirildi() && yol.getAktifmi());
        // bahar and deniz belong to Mevsim Defterleri and yol to Yol Rafı; each needs four
        // non-empty files under filesDir/kitaplar/<file1>, and a missing file fails too, because
        // File.length returns 0 for it.
        for (String file1 : new String[]{"bahar", "deniz", "yol"}) {
            assertTrue(file1, BookRecord.file1leSatiriVer(file1).getIndirildi());
            File dir = new File(manager.getFilesDir(), "kitaplar/" + file1);
            for (String name : new String[]{file1 + ".txt", file1 + "_f.txt", file1 + "_h.txt", file1 + ".png"}) {
                assertTrue(name, new File(dir, name).length() > 0);
            }
        }

        // tapping a shelf shows the preview sheet with its books
        shelfRow(manager, "Mevsim Defterleri").performClick();
        // Gives the sheet a second of looper time to open and lay out before the view tree is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> preview = new ArrayList<>();
        // Walks the whole decor view, so only the shown tvkitap views count, in tree order.
        collect(manager.getWindow().getDecorView(), R.id.tvkitap, preview);
        assertEquals(List.of("Bahar Notları", "Deniz Kıyısında"), preview);
    }

    @Test
    @Config(qualifiers = "en-rUS-w400dp-h1600dp")
    public void onAnEnglishDeviceTheEnglishShelfDownloadsWithTheSecondDictionary() throws Exception {
        // an English device's list holds the English shelf beside the Turkish ones; a shelf's download brings the
        // dictionary of its language
        Activity manager = Robolectric.buildActivity(RafYoneticisiActivity.class).setup().get();
        download(manager, "Mevsim Defterleri");
        download(manager, "Sea Shelf");
        assertTrue(BookRecord.file1leSatiriVer("harbour").getIndirildi());
        // This wait is separate from download's, which ends on the shelf record alone; both
        // dictionaries must be stored.
        waitFor(() -> LugatRecord.dahaOnceIndirilmisLugatleriVer().size() == 2, 20);

        MainActivity main = DrawerSections.main();
        DrawerSections.open(main, R.string.menu_lugat);
        // The dictionary screen's language spinner must then offer 2 entries.
        assertEquals(2, ((Spinner) main.findViewById(R.id.spDiller)).getCount());
    }

    /**
     * Pre-order, depth-first walk. A matching view is cast to TextView, so id must belong to
     * TextViews, and isShown excludes views hidden by themselves or by an ancestor.
     */
    static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    @Test
    public void styleChoiceReloadsTheLibrary() throws Exception {
        // Starting from the horizontal coloured style makes the later change to "dik" observable.
        PrefsManager.getInstance().editor.putString("kturu1", "yatayrenkli").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.menu_duzenle);
        // The menu item must have started the shelf manager; its intent is reused, so the manager
        // gets the same extras.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RafYoneticisiActivity.class.getName(), open.getComponent().getClassName());
        // Main is paused and stopped but not destroyed, as it would be while lying below the
        // manager, so that it can be restarted later.
        main.pause().stop();

        ActivityController<RafYoneticisiActivity> manager = Robolectric.buildActivity(RafYoneticisiActivity.class, open).setup();
        ((ViewPager) manager.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        ((ViewPager) manager.get().findViewById(R.id.viewpagerTop)).setCurrentItem(2);
        // Moving both pagers to page 2 must store the style "dik" under kturu1.
        assertEquals("dik", PrefsManager.getInstance().preferences.getString("kturu1", ""));
        manager.pause().stop().destroy();
        // Restarting main is what has to make it pick up the new style and rebuild the library.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean vertical = false;
        for (androidx.fragment.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Any visible FragmentKutuphaneDikListe passes the check; |= keeps the flag true once
            // one is found.
            vertical |= f instanceof FragmentKutuphaneDikListe && f.isVisible();
        }
        assertTrue(vertical);
        assertTrue(main.get().findViewById(R.id.etSuz).isShown());
    }

    /** One touch event dispatched to the window at a point of the screen, as a finger gives it. */
    static void touch(Activity activity, long down, int action, float x, float y) {
        // Every event of one gesture shares the down time, and the event time is now; the last
        // argument, 0, is the meta state.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        // Returns the pooled event once it has been dispatched.
        e.recycle();
    }

    static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Screen coordinates of the centre, using integer division; a view at (10,200) sized
        // 380x120 gives (200,260).
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /**
     * Same as rowWithText, but matches R.id.tvRafbaslik, the title view of the active shelves
     * list.
     */
    static View rowOf(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tvRafbaslik);
            if (tv != null && title.contentEquals(tv.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void reorderAndDisableShelves() throws Exception {
        Activity manager = Robolectric.buildActivity(RafYoneticisiActivity.class).setup().get();
        download(manager, "Mevsim Defterleri");
        download(manager, "Yol Rafı");
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = manager.findViewById(R.id.rvaktifraflar);

        // long-press "Yol Rafı" and drag it above "Mevsim Defterleri"
        int[] from = centre(rowOf(rv, "Yol Rafı"));
        int height = rowOf(rv, "Yol Rafı").getHeight();
        long down = SystemClock.uptimeMillis();
        touch(manager, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Holding for a second after ACTION_DOWN lets the long-press timeout fire, which starts
        // the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 6; step++) {
            // Six moves of a quarter row each carry the finger 1.5 rows up; with a height of 100
            // the offsets run 25, 50 … 150.
            touch(manager, down, MotionEvent.ACTION_MOVE, from[0], from[1] - step * height / 4f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Releases the finger at the last point, 1.5 rows above the start.
        touch(manager, down, MotionEvent.ACTION_UP, from[0], from[1] - 1.5f * height);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int yol = RafRecord.tidleRafiVer(BookRecord.file1leSatiriVer("yol").getTid()).getSira();
        int mevsim = RafRecord.tidleRafiVer(BookRecord.file1leSatiriVer("bahar").getTid()).getSira();
        // After the drag, the stored sira of Yol Rafı must be below that of Mevsim Defterleri.
        assertTrue(yol + " < " + mevsim, yol < mevsim);

        // tapping the switch of "Son Okunanlar" disables the shelf
        int[] at = centre(rowOf(rv, "Son Okunanlar").findViewById(R.id.switch1));
        down = SystemClock.uptimeMillis();
        touch(manager, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Down and up at the same point with no time between them make a tap.
        touch(manager, down, MotionEvent.ACTION_UP, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idle();
        // The shelf with tid 2 is the one whose switch was tapped.
        assertFalse(RafRecord.tidleRafiVer(2).getAktifmi());

        // the library shows the new order and no longer the disabled shelf
        PrefsManager.getInstance().editor.putString("kturu1", "yatayrenkli").commit();
        // The horizontal style is set just above, so that rafll holds one child per shelf with a
        // tvRafbaslik header.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup shelves = main.findViewById(R.id.rafll);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shelves.getChildCount(); i++) {
            TextView header = shelves.getChildAt(i).findViewById(R.id.tvRafbaslik);
            if (header != null) titles.add(header.getText().toString());
        }
        // Checking indexOf >= 0 makes a missing Yol Rafı fail instead of comparing -1.
        assertTrue(titles.toString(), titles.indexOf("Yol Rafı") >= 0 && titles.indexOf("Yol Rafı") < titles.indexOf("Mevsim Defterleri"));
        assertFalse(titles.toString(), titles.contains("Son Okunanlar"));
    }

    @Test
    public void deletingAShelfRemovesItsBooks() throws Exception {
        Activity manager = Robolectric.buildActivity(RafYoneticisiActivity.class).setup().get();
        download(manager, "Yol Rafı");
        BookRecord yol = BookRecord.file1leSatiriVer("yol");
        // The book is recorded as frequently used, so the test can check that deleting its shelf
        // clears that entry as well.
        SikKullanilanlarRecord.sikKullanilanlaraKaydet(yol);
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = manager.findViewById(R.id.rvaktifraflar);

        // A touch, rather than performClick, goes through the row's touch handling as a finger
        // would.
        int[] at = centre(rowOf(rv, "Yol Rafı").findViewById(R.id.ibRafisil));
        long down = SystemClock.uptimeMillis();
        touch(manager, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(manager, down, MotionEvent.ACTION_UP, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog is what carries out the delete.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The RafRecord is kept but marked not downloaded, while the book folder, the frequently
        // used entry and the active-list row all go.
        assertFalse(RafRecord.tidleRafiVer(yol.getTid()).getIndirildi());
        assertFalse(new File(manager.getFilesDir(), "kitaplar/yol").exists());
        assertEquals(null, SikKullanilanlarRecord.file1leSatiriVer("yol"));
        assertEquals(null, rowOf(rv, "Yol Rafı"));
        // the download tab offers the shelf again
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadButtonProgress button = shelfRow(manager, "Yol Rafı").findViewById(R.id.ibDownload);
        // STATE_IDLE means the button offers a fresh download.
        assertEquals(DownloadButtonProgress.STATE_IDLE, button.getCurrState());
    }
}
