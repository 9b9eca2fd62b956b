/*
 * Follows a first launch through the intro screen, where the recommended shelves are downloaded
 * and then skipped, into the library, and opens the first book of three named shelves in the
 * reader. Activities are built with Robolectric controllers from the intents that next() returns.
 * For each book the test checks that the opening layer is gone, that page 1's first words are
 * drawn, that the text size matches the stored setting, and that tapping the footnote shows its
 * text in a CookieBar. The library is paused and stopped while a reader is open, and restarted
 * only after that reader is destroyed.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static testsupport.Shelves.idleUntil;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.pageView;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.shows;
import static org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest.spanAt;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.findShownText;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;
import org.galmera.risale_inur.ui.activity.appintro.GiristeYardim;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.cookie.CookieBar;

/**
 * What a new user meets: from the launcher through the intro's recommended shelves to the library, then each
 * recommended book in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w360dp-h640dp")
public class NewUserReadingTest {

    /** The book list of the library shelf whose header reads title. */
    static RecyclerView shelfRow(MainActivity main, String title) {
        // Only the direct children of rafll are searched; contentEquals compares the header's text
        // whatever CharSequence type it is, spanned or plain.
        ViewGroup shelves = main.findViewById(R.id.rafll);
        for (int i = 0; i < shelves.getChildCount(); i++) {
            TextView header = shelves.getChildAt(i).findViewById(R.id.tvRafbaslik);
            if (header != null && title.contentEquals(header.getText())) {
                return shelves.getChildAt(i).findViewById(R.id.rvkitaplar);
            }
        }
        throw new AssertionError("no shelf " + title);
    }

    @Test
    public void eachRecommendedBookOpensReadableWithItsFootnote() throws InterruptedException {
        GiristeYardim intro = open(launch(), GiristeYardim.class);
        RecyclerView list = intro.findViewById(R.id.rvkitaplar);
        // The download button is pressed only once the intro's shelf adapter holds data.
        waitFor("the shelf list", () -> list.getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        intro.findViewById(R.id.btnindir).performClick();
        // Completion is detected by tvindirmetamam becoming visible.
        waitFor("the download", () -> intro.findViewById(R.id.tvindirmetamam).getVisibility() == View.VISIBLE);
        // The skip control is found by its shown text, the atla string, not by id.
        findShownText(intro.getWindow().getDecorView(), intro.getString(R.string.atla)).performClick();
        Intent toMain = next();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // setup() takes the library through create, start and resume.
        ActivityController<MainActivity> library = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = library.get();
        ReadBookActivityTest.idle();

        // shelf, first words of page 1, the page of its footnote, the footnote's text
        String[][] books = {
                {"Kış Rafı", "Kış sabahı pencerenin", "1", "Kedi sobanın yanından hiç ayrılmaz."},
                {"Dağ Rafı", "Dağın eteğinde", "2", "Derenin suyu kar suyudur, yazın bile soğuktur."},
                {"Yol Rafı", "Yola çıkmadan önce", "2", "Çeşmenin suyu yaz kış aynı serinliktedir."},
        };
        for (String[] book : books) {
            // Clicks the llkitap view of the first book in that shelf's row.
            shelfRow(main, book[0]).getChildAt(0).findViewById(R.id.llkitap).performClick();
            Intent reader = next();
            // The library leaves the foreground as the reader comes up, as it would on a device.
            library.pause().stop();
            assertEquals(ReadBookActivity.class.getName(), reader.getComponent().getClassName());
            // each reader is closed before the next: an open one would take the next one's events
            ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, reader).setup();
            ReadBookActivity a = c.get();
            // Checks run only after the current page's content has loaded.
            idleUntil(() -> a.getCurrentPage().contentLoaded);
            // the opening layer is gone with the cover picture in it
            assertNull(book[0], a.findViewById(R.id.ivAcilisKitap));
            ReadPageView page = pageView(a, 1);
            Spanned text = (Spanned) page.getText();
            // the first paragraph is drawn (only the header line before it is transparent)
            ForegroundColorSpan colour = spanAt(text, book[1], ForegroundColorSpan.class);
            // Passes when page 1's first words carry no colour span, or a span whose colour is not
            // transparent.
            assertTrue(book[0], colour == null || colour.getForegroundColor() != Color.TRANSPARENT);
            // at the stored text size (font category 251 scales it by 1)
            float stored = a.textSettings.fontSettings.slotC * a.getResources().getDisplayMetrics().scaledDensity;
            assertEquals(book[0], stored, page.getTextSize(), 0.5f);
            if (CookieBar.isShowing()) {
                // a first reading of the day shows the daily-chain note; its button closes it
                a.getWindow().getDecorView().findViewById(R.id.btn_action).performClick();
                idleUntil(() -> !CookieBar.isShowing());
            }
            // Page 1 is already shown, so only a value above 1 such as "2" leads to goToPage(2).
            int notePage = Integer.parseInt(book[2]);
            if (notePage > 1) {
                a.getCurrentPage().goToPage(notePage);
                ReadBookActivityTest.idle();
            }
            ReadPageView withNote = pageView(a, notePage);
            // The span's onClick is called directly on the page view, with no touch event.
            spanAt((Spanned) withNote.getText(), book[3], ClickableSpan.class).onClick(withNote);
            idleUntil(CookieBar::isShowing);
            assertTrue(book[0], shows(a.getWindow().getDecorView(), book[3]));
            // Dismissing the bar keeps a leftover from this book out of the next book's isShowing
            // checks.
            CookieBar.dismiss(a);
            // The reader is destroyed before the library restarts, so no reader is left open to
            // take the next one's events.
            c.pause().stop().destroy();
            library.restart().resume();
            ReadBookActivityTest.idle();
        }
    }
}
