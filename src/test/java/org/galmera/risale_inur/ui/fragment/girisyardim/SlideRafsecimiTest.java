/*
 * Drives the GiristeYardim intro activity under Robolectric in the Turkish locale and checks the
 * shelf list and its two download paths. StandIns.start() runs once for the class. Each test then
 * builds a fresh activity and waits until the RecyclerView's adapter holds 10 items before it
 * clicks anything. The first test clicks rbKendim and then one row's download button, and it
 * collects progress through a Progress subscriber on the default EventBus. The second presses
 * btnindir and waits for the finished text. Results are read back from BookRecord and RafRecord
 * lookups, parsed book content and files under the app's files directory.
 */
package org.galmera.risale_inur.ui.fragment.girisyardim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.ui.activity.appintro.GiristeYardim;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reader.BookEntry;
import testsupport.StandIns;
import util.FileUtils;
import static testsupport.Shelves.idleUntil;

/**
 * The intro's shelf slide, as the app starts it: the catalogue from the content stand-in fills its list, and a
 * row's download button brings the shelf's books where the reader reads them; the default choice's button
 * downloads the recommended shelves the slide names (tids 28, 58, 25).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class SlideRafsecimiTest {

    /** The download progress ShelfSync posts. */
    public static class Progress {
        /**
         * Subtitles are kept in the order the events arrive, because the test reads both the count
         * and the last entry.
         */
        public final List<String> values = new ArrayList<>();

        @Subscribe
        public void on(BookEntry e) {
            // Only the title selects an event, so other BookEntry posts on the bus do not change
            // the count. The subtitle is stored unchanged, and the final one is expected to read
            // "100".
            if (e.title.equals("rafindirprogressguncelle")) values.add(e.subtitle);
        }
    }

    /**
     * Static setup runs once before both tests, so both tests share whatever StandIns.start()
     * starts.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Only the children currently attached to the list are scanned, not every adapter position. A
     * row that is not attached returns null, the same as a missing title. Children without a
     * tvbaslik view are skipped.
     */
    static View rowWithTitle(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvbaslik);
            if (title != null && text.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theCatalogueFillsTheListAndARowDownloadsItsShelf() throws Exception {
        // setup() takes the activity through create, start and resume, so the slide's views exist
        // for the lookups below.
        GiristeYardim intro = Robolectric.buildActivity(GiristeYardim.class).setup().get();
        View root = intro.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rvkitaplar);
        // idleUntil polls until the adapter holds 10 items, so the row lookups below see the whole
        // catalogue and not a partial list.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // The main looper is idled for 200 ms after the click so the click's posted work settles
        // before the rows are checked.
        root.findViewById(R.id.rbKendim).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(rowWithTitle(list, "Yol Rafı") != null);
        assertNull("test shelf only for t=e", rowWithTitle(list, "Deneme Sürümü Rafı"));
        // This is the baseline: book 1001 starts out not downloaded, so the true value checked
        // later must come from the row click.
        assertFalse(BookRecord.nidleSatiriVer(1001).getIndirildi());

        Progress progress = new Progress();
        // The subscriber is registered before the click so the first progress posts are caught.
        // The finally block unregisters it even when the wait fails, so it cannot stay on the
        // default bus into later tests.
        EventBus.getDefault().register(progress);
        try {
            rowWithTitle(list, "Mevsim Defterleri").findViewById(R.id.ibDownload).performClick();
            idleUntil(() -> BookRecord.nidleSatiriVer(1002).getIndirildi());
        } finally {
            EventBus.getDefault().unregister(progress);
        }

        // More than two updates shows that progress arrived in steps, and a last value of "100"
        // shows that completion was posted.
        assertTrue(progress.values.size() > 2);
        assertEquals("100", progress.values.get(progress.values.size() - 1));
        assertTrue(RafRecord.tidleRafiVer(100).getIndirildi());
        // Shelf 28, one of the recommended shelves, stays not downloaded, so a row click affects
        // only its own shelf 100.
        assertFalse(RafRecord.tidleRafiVer(28).getIndirildi());
        BookRecord book = BookRecord.nidleSatiriVer(1001);
        assertTrue(book.getIndirildi());
        // This loads the "bahar" content into bookContentArray, so it must run before the length
        // and first-entry checks that read that array.
        book.getOnylyThisBookContent("bahar");
        assertEquals(3, book.bookContentArray.length);
        // a page opens with its hidden header line (the page number), then its text
        assertTrue(book.bookContentArray[0].startsWith("1\n<Sabah>\nBahar gelince"));
        assertEquals("Bahar Notları", book.getFihrist().get(0).title);
        assertEquals("Birinci Bölüm", book.getFihrist().get(1).title);
        assertEquals(2, FileUtils.loadFootnotes("bahar").size());
        // The cover image and the second book's text file must both exist, with non-zero length,
        // under kitaplar/<name>/ in the files directory.
        assertTrue(new File(intro.getFilesDir(), "kitaplar/bahar/bahar.png").length() > 0);
        assertTrue(new File(intro.getFilesDir(), "kitaplar/deniz/deniz.txt").length() > 0);
    }

    @Test
    public void theDefaultChoiceDownloadsTheRecommendedShelves() throws Exception {
        GiristeYardim intro = Robolectric.buildActivity(GiristeYardim.class).setup().get();
        View root = intro.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rvkitaplar);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);

        root.findViewById(R.id.btnindir).performClick();
        // The check runs right after the click with no idling, so pbRafIndir must become visible
        // within the click handler itself.
        assertTrue(root.findViewById(R.id.pbRafIndir).isShown());
        idleUntil(() -> root.findViewById(R.id.tvindirmetamam).isShown());

        // When the download finishes, the bar is hidden but keeps its progress value, which is
        // checked at 100 next.
        assertFalse(root.findViewById(R.id.pbRafIndir).isShown());
        assertEquals(100, ((ProgressBar) root.findViewById(R.id.pbRafIndir)).getProgress());
        for (int tid : new int[]{25, 28, 58}) assertTrue(RafRecord.tidleRafiVer(tid).getIndirildi());
        for (int nid : new int[]{1003, 1005, 1006}) assertTrue(BookRecord.nidleSatiriVer(nid).getIndirildi());
        // Book 1001 belongs to shelf 100, which is not one of the recommended shelves, so the
        // default choice leaves it not downloaded.
        assertFalse(BookRecord.nidleSatiriVer(1001).getIndirildi());
        // Index 1 of book 1005's getFihrist() must be "Sabah", which shows that the downloaded
        // books' index was parsed.
        assertEquals("Sabah", BookRecord.nidleSatiriVer(1005).getFihrist().get(1).title);
    }
}
