/*
 * Drives the quotes screen opened from the main drawer, through one path. The first page of the
 * pager lists every catalog entry, and a tap on the tab bar switches that page to concept titles.
 * Picking a concept moves the pager to its second page, which holds that concept's quotes. A tap
 * on a quote starts PaylasResimListesiActivity, and the extras checked on that intent are the ones
 * the share screen gets: "mesaj", "pozisyon", "kategori" and "kitap".
 */
package app.notes;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.shareimage.PaylasResimListesiActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.catalog.TitleCatalog;
import devlight.io.library.ntb.NavigationTabBar;
import testsupport.DrawerSections;

/** The quotes (vecizeler) screen from the main drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class NotesFragmentTest {

    @Test
    public void showsTheQuotesByTopicAndATapOpensTheShareScreen() {
        MainActivity main = DrawerSections.main();
        DrawerSections.open(main, R.string.menu_vecizeler);
        ViewPager pager = main.findViewById(R.id.vpNotlarSonEklenenler);
        ListView all = (ListView) pager.getChildAt(0);
        // Before any tab is tapped, page 0 holds the full list, so its adapter count equals the
        // catalog's entry count.
        assertEquals(TitleCatalog.getAllEntries().size(), all.getAdapter().getCount());

        NavigationTabBar tabs = main.findViewById(R.id.ntb_horizontal);
        // The x is the middle of the bar's second quarter; for example a 400 px wide bar gives x =
        // 400 × 1.5 / 4 = 150.
        DrawerSections.tap(tabs, tabs.getWidth() * 1.5f / 4, tabs.getHeight() / 2f, 50); // "Konular"
        ListView topics = (ListView) pager.getChildAt(0);
        // The concept's index in getConceptTitles is also the value expected in "kategori" below,
        // so it is passed as both position and id of the click.
        int ilim = TitleCatalog.getConceptTitles().indexOf("İLİM");
        topics.performItemClick(null, ilim, ilim);
        idle(0);
        // Choosing a concept moves the pager from page 0 to page 1 and fills that page's list,
        // here with two quotes.
        assertEquals(1, pager.getCurrentItem());
        ListView quotes = (ListView) pager.getChildAt(1);
        assertEquals(2, quotes.getAdapter().getCount());

        // The second quote (position 1) is clicked, which is why "pozisyon" is expected to be "1".
        quotes.performItemClick(null, 1, 1);
        Intent share = next();
        assertEquals(PaylasResimListesiActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("mesaj").startsWith("Örnek vecize: İlim, kalbi aydınlatan bir lambadır."));
        assertTrue(share.getStringExtra("mesaj").contains("(Sözler, Risale-i Nur)"));
        assertEquals("1", share.getStringExtra("pozisyon"));
        assertEquals(String.valueOf(ilim), share.getStringExtra("kategori"));
        assertEquals("0", share.getStringExtra("kitap"));
    }
}
