/*
 * Opens MainActivity for a returning user through start(), then works the bottom tabs and the
 * drawer and checks which fragment, activity or dialog each one brings up. Tab pages come from
 * MainPagerAdapter, read through page(). Drawer sections show their fragment in fragment_container
 * and hide the pager until the library is chosen again. Preferences that shape the screen, the
 * shelf style and the tab arrangement, are written before launch, because the screen reads them as
 * it is built. Tests that need the whole drawer list on screen add the +h1200dp qualifier.
 */
package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.kutuphane.FragmentKutuphaneDikListe;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsActivity;
import org.galmera.risale_inur.ui.activity.fragmentviewer.FragmentiGosterActivity;
import org.galmera.risale_inur.ui.activity.settings.AyarlarActivity;
import org.galmera.risale_inur.ui.activity.webviewer.RisaleOkuIcerikListesi;
import org.galmera.risale_inur.ui.fragment.mypage.FragmentSayfam;
import org.galmera.risale_inur.ui.fragment.together.FragmentBirlikte;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.atif.ui.AtifFragment;
import app.bookmarks.BookmarksFragment;
import app.bookmarks.CollectionFragment;
import app.bookmarks.NotesFragment;
import app.core.PrefsManager;
import app.listen.ListenFragment;
import dictionary.LugatFragment;
import testsupport.DrawerSections;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.findShownText;

/** The main screen as Splash opens it for a returning user: its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class MainActivityTest {

    private static MainActivity start() {
        returningUser();
        return open(launch(), MainActivity.class);
    }

    /** Taps the bottom tab with this title. */
    private static void tab(MainActivity main, int title) {
        // The tab is found by its shown label, and the label's parent, the tab item, is clicked;
        // idle(0) runs pending main-thread work so the page has switched before any checks.
        View label = findShownText(main.bottomNavigation, main.getString(title));
        assertNotNull(main.getString(title), label);
        ((View) label.getParent()).performClick();
        idle(0);
    }

    private static Fragment page(MainActivity main) {
        // Asks the adapter for the item at the pager's current position; the tests also assert it
        // is resumed, so it must be the fragment actually on screen.
        return ((MainPagerAdapter) main.viewPager.getAdapter()).getItem(main.viewPager.getCurrentItem());
    }

    @Test
    public void libraryTabShowsTheLibraryInTheChosenShelfStyle() {
        // kturu1 is committed before launch, because the library tab is chosen when the screen is
        // built; "dik" gives FragmentKutuphaneDikListe.
        PrefsManager.getInstance().editor.putString("kturu1", "dik").commit();
        MainActivity main = start();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(page(main) instanceof FragmentKutuphaneDikListe);
        assertTrue(page(main).isResumed());
        assertEquals(main.getString(R.string.kutuphane), main.getSupportActionBar().getTitle());
    }

    @Test
    public void myPageTabShowsMyPage() {
        MainActivity main = start();
        tab(main, R.string.sayfam);
        assertTrue(page(main) instanceof FragmentSayfam);
        assertTrue(page(main).isResumed());
        assertEquals(main.getString(R.string.sayfam), main.getSupportActionBar().getTitle());
    }

    @Test
    public void togetherTabShowsTogether() {
        MainActivity main = start();
        tab(main, R.string.birlikte);
        assertTrue(page(main) instanceof FragmentBirlikte);
        assertTrue(page(main).isResumed());
        assertEquals(main.getString(R.string.birlikte), main.getSupportActionBar().getTitle());
    }

    @Test
    public void theBarShowsTheStoredTabArrangement() {
        // Only after a first launch do the arrangement keys exist. Two of them are then flipped,
        // and a second launch reads the changed bar.
        start(); // writes the default arrangement: the first four tabs on
        PrefsManager.getInstance().editor.putInt("tabduzeni6aktif3", 0).putInt("tabduzeni6aktif5", 1).commit();
        MainActivity main = start();
        // library, my page, together and the quotes in place of the plans
        assertNull(findShownText(main.bottomNavigation, main.getString(R.string.planlar)));
        tab(main, R.string.menu_vecizeler);
        // The quotes tab shows its fragment in fragment_container, not as a pager page; the wait
        // lets the fragment transaction finish.
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof app.notes.NotesFragment);
        assertTrue(main.findViewById(R.id.fragment_container).isShown());
    }

    @Test
    public void plansTabOpensTheHabitList() {
        MainActivity main = start();
        tab(main, R.string.planlar);
        // The plans tab starts ListHabitsActivity instead of switching pages, so the bar's
        // selected item stays 0.
        Intent next = next();
        assertEquals(ListHabitsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, main.bottomNavigation.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "+h1200dp") // the whole drawer list on screen
    public void drawerSectionsShowTheirScreenInPlaceOfTheTabs() {
        MainActivity main = start();
        // Each pair is a drawer title and the fragment class expected in fragment_container. Two
        // different classes are both called NotesFragment, one in app.notes and one in
        // app.bookmarks.
        Object[][] sections = {
                {R.string.menu_lugat, LugatFragment.class},
                {R.string.menu_vecizeler, app.notes.NotesFragment.class},
                {R.string.menu_dinle, ListenFragment.class},
                {R.string.menu_isaretler, BookmarksFragment.class},
                {R.string.menu_notlar, NotesFragment.class},
                {R.string.menu_toplama, CollectionFragment.class},
                {R.string.menu_atiflar, AtifFragment.class},
                {R.string.menu_onemlidokumanlar, RisaleOkuIcerikListesi.class},
        };
        // Each section in turn must show the container and hide the pager; its title is the
        // message of every failing assert.
        for (Object[] section : sections) {
            String title = main.getString((Integer) section[0]);
            DrawerSections.open(main, (Integer) section[0]);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(title, section[1], shown.getClass());
            assertEquals(title, View.VISIBLE, main.fragment_container.getVisibility());
            assertEquals(title, View.GONE, main.viewPager.getVisibility());
        }
        // Choosing the library again brings the pager back at page 0.
        DrawerSections.open(main, R.string.kutuphane);
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "+h1200dp")
    public void drawerSectionsInAnyOrderShowTheirOwnPagerAndTitle() {
        MainActivity main = start();
        // both sections hold a pager and a tab bar under the same ids
        for (int title : new int[]{R.string.menu_vecizeler, R.string.menu_atiflar, R.string.menu_vecizeler}) {
            DrawerSections.open(main, title);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            ViewPager pager = shown.requireView().findViewById(R.id.vpNotlarSonEklenenler);
            assertTrue(main.getString(title), pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
            assertEquals(main.getString(title), main.getSupportActionBar().getTitle());
        }
    }

    @Test
    @Config(qualifiers = "+h1200dp")
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = start();
        Object[][] screens = {
                {R.string.ayarlar, AyarlarActivity.class},
                {R.string.menu_yardim, FragmentiGosterActivity.class},
                {R.string.sorucevap, AltSayfaNormal.class},
        };
        // Each item starts an activity instead of a section; next() returns the intent that was
        // started.
        for (Object[] screen : screens) {
            DrawerSections.open(main, (Integer) screen[0]);
            Intent next = next();
            assertNotNull(main.getString((Integer) screen[0]), next);
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "+h1200dp")
    public void drawerTefeulAndShareAskInADialog() {
        MainActivity main = start();
        // Each pair is a drawer title and a text expected in the dialog it opens; for tefeul the
        // two are the same string.
        for (int[] item : new int[][]{{R.string.menu_tefeul, R.string.menu_tefeul}, {R.string.paylas, R.string.paylasvehissedarol}}) {
            DrawerSections.open(main, item[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(main.getString(item[0]), dialog != null && dialog.isShowing());
            assertNotNull(main.getString(item[1]), findShownText(dialog.getWindow().getDecorView(), main.getString(item[1])));
            // Closes the dialog before the next item opens its own.
            dialog.dismiss();
        }
    }

    @Test
    @Config(qualifiers = "+h1200dp")
    public void accountHeaderOffersAGuestTheLoginDialog() {
        MainActivity main = start();
        // The guest header is found by the uyelik text and climbed to its clickable ancestor.
        // Tapping it lists the profile's items, and the giris item then opens a dialog with the
        // uyelikgiris text.
        DrawerLayout layout = DrawerSections.find(main.getWindow().getDecorView(), DrawerLayout.class);
        layout.openDrawer(GravityCompat.START);
        idle(500);
        View header = MembershipTest.text(layout, main.getString(R.string.uyelik));
        assertNotNull("the guest profile", header);
        while (!header.isClickable()) {
            header = (View) header.getParent();
        }
        header.performClick(); // shows the profile's items in the drawer list
        idle(500);
        DrawerSections.open(main, R.string.giris);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertNotNull(findShownText(dialog.getWindow().getDecorView(), main.getString(R.string.uyelikgiris)));
    }
}
