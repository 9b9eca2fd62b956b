package app.tabs;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.fragmentviewer.FragmentiGosterActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.settings.AyarlarActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsManager;
import testsupport.DrawerSections;

/** The tab arrangement, from the settings screen of the main drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class TabArrangeFragmentTest {

    private static int on(int i) {
        return PrefsManager.getInstance().preferences.getInt("tabduzeni6aktif" + i, -1);
    }

    @Test
    public void keepsTheLibraryAndAtMostFourTabsAndTheRelaunchedMainScreenShowsTheChosenTabs() {
        MainActivity main = DrawerSections.main(); // writes the default tabs: the first four on
        DrawerSections.open(main, R.string.ayarlar);
        AyarlarActivity settings = open(next(), AyarlarActivity.class);
        ListView rows = settings.findViewById(android.R.id.list);
        View row = DrawerSections.text(rows, settings.getString(R.string.sekmeleriduzenle_libdata));
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Intent intent = next();
        assertEquals("tabduzeni", intent.getStringExtra("acilacakfrag"));
        FragmentiGosterActivity screen = open(intent, FragmentiGosterActivity.class);
        RecyclerView tabs = screen.findViewById(R.id.recycler_view);
        assertEquals(12, tabs.getAdapter().getItemCount());

        // outside edit mode a row opens its section
        tabs.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("lgt", next().getStringExtra("acilacakfrag"));

        shadowOf(screen).clickMenuItem(R.id.menu_tabiduzenle);
        idle(0);
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(screen.getString(R.string.kutuphanekaldirilamaz), ShadowToast.getTextOfLatestToast());
        assertEquals(1, on(0));
        tabs.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(screen.getString(R.string.enfazladortsekme), ShadowToast.getTextOfLatestToast());
        assertEquals(0, on(5));
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        tabs.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(0, on(3));
        assertEquals(1, on(5));

        View save = screen.findViewById(R.id.btntabkaydet);
        assertTrue(save.isShown());
        save.performClick();
        assertTrue(screen.isFinishing());
        MainActivity again = open(next(), MainActivity.class);
        assertEquals(0, on(3));
        assertEquals(1, on(5));

        // the bar: library, my page, together and the quotes in place of the plans
        View bar = again.findViewById(R.id.bottom_navigation);
        assertNull(DrawerSections.text(bar, again.getString(R.string.planlar)));
        View quotes = DrawerSections.text(bar, again.getString(R.string.menu_vecizeler));
        assertNotNull(DrawerSections.text(bar, again.getString(R.string.birlikte)));
        while (quotes.getParent().getParent() != bar) {
            quotes = (View) quotes.getParent();
        }
        quotes.performClick();
        idle(500);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof app.notes.NotesFragment);
        assertTrue(again.findViewById(R.id.fragment_container).isShown());
    }
}
