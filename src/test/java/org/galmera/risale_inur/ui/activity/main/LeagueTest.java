/*
 * Drives the league screen, the game district's ranking and the league's offline retry from the
 * main screen under Robolectric. The helpers build the data first. readToday writes today's
 * minutes to the local record. twoReaders registers two accounts in turn and refreshes the
 * Together tab after each, so both months reach the ranking. tapReader finds a row by its text and
 * clicks it, and profile opens the activity that click started and waits for its monthly figure.
 * Call order matters: the first account is logged out before the second registers, so the second
 * is the one logged in when the lists open.
 */
package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.DrawerSections;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.chad.library.adapter.base.BaseQuickAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.extension.oyun.harita.views.OyunBirlikteOzetItem;
import org.galmera.risale_inur.ui.activity.addlocation.OyunKonumEkleyici;
import org.galmera.risale_inur.ui.activity.game.OyunHaritaActivity;
import org.galmera.risale_inur.ui.activity.game.OyunOkuyucuGecmisiActivity;
import org.galmera.risale_inur.ui.activity.profile.KarsiProfilActivity;
import org.galmera.risale_inur.ui.activity.racingleague.LigYarisiActivity;
import org.galmera.risale_inur.ui.activity.sort.SiralamaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.garden.TaskGardenManager;
import membership.AccountManager;
import util.DateUtils;

/** The league and the month's ranking from the Together tab, each row opening the reader's profile with the stand-in's figures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class LeagueTest {

    /** The minutes this device read today, as the reading screen saves them. */
    static void readToday(int minutes) {
        // The record is saved at once so the next Together refresh, which sends this month's
        // reading, sends the new figure.
        OyunGecmisiRecord today = OyunGecmisiRecord.bugununKaydiniVer();
        today.setDk(minutes);
        today.save();
    }

    /** Pulls the Together tab down, which sends this month's reading and game place; waits for the answer. */
    static void refresh(MainActivity main) {
        TogetherTest.together(main);
        TogetherTest.pullToRefresh(main);
    }

    /** Two readers who read this month: the first one's, then the second one's account on this device. */
    static void twoReaders(MainActivity main, String first, String second, String tag) {
        // The two readers get different minutes, 45 and 20, so their profiles can be told apart;
        // the league test later expects 45 on the first reader's profile.
        readToday(45);
        MembershipTest.register(main, first, "birinci" + tag + "@ornek.com");
        refresh(main);
        // Logging the first account out before the second registers leaves the second logged in,
        // so its row is the one marked as the user's own.
        MembershipTest.account(main, first, R.string.cikis);
        readToday(20);
        MembershipTest.register(main, second, "ikinci" + tag + "@ornek.com");
        refresh(main);
    }

    /** Waits for the list's reader rows, lays it out and taps the row of that name. */
    static void tapReader(RecyclerView list, String name) {
        // The adapter is cast to BaseQuickAdapter. Waiting for more than one entry means the data
        // holds more than a single row before any text is searched.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("the ranking", () -> adapter.getData().size() > 1);
        // Gives the adapter's update time to reach the row views before they are searched by text.
        idle(100);
        if (MembershipTest.text(list, name) == null) { // a list first laid out before it was shown has no rows yet
            // Measures the list at 720 px wide and up to 40000 px tall, then lays it out at the
            // measured height, so every row of a short ranking is bound and can be found by its
            // text.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
        }
        View row = MembershipTest.text(list, name);
        assertNotNull(name, row);
        // Climbs from the matched label to the list's direct child, so the click lands on the
        // whole row rather than on the text inside it.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static KarsiProfilActivity profile(String name, String minutes) {
        // next() gives the intent the row click started, and open starts it. The name is checked
        // at once, but the month's minutes arrive later, so the wait compares them with the
        // formatted sayivedk text.
        KarsiProfilActivity profile = open(next(), KarsiProfilActivity.class);
        assertEquals(name, ((TextView) profile.findViewById(R.id.tvuyeid)).getText().toString());
        TextView month = profile.findViewById(R.id.lblistatistikBuay);
        waitFor("the profile's figures", () -> month.getText().toString().equals(minutes));
        return profile;
    }

    @Test
    public void leagueListsReadersWithBadgesAndARowOpensTheProfile() {
        // returningUser then launch brings MainActivity up directly, without any first-run
        // screens.
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        twoReaders(main, "Leyla Ligci", "Lale Ligci", "lig");
        main.findViewById(R.id.llligyarislari).performClick();
        LigYarisiActivity league = open(next(), LigYarisiActivity.class);

        LinearLayout badges = league.findViewById(R.id.stackViewRutbeler);
        // The badge strip holds exactly ten views, and the tenth league's name is among them. The
        // rank label shows league 1's name in upper case.
        assertEquals(10, badges.getChildCount());
        assertNotNull(MembershipTest.text(badges, TaskGardenManager.getInstance().getLeagueName(10)));
        String mine = TaskGardenManager.getInstance().getLeagueName(1);
        assertEquals(mine.toUpperCase(), ((TextView) league.findViewById(R.id.lblRutbe)).getText().toString());

        RecyclerView list = league.findViewById(R.id.recyclerView);
        tapReader(list, "Leyla Ligci");
        // The logged-in second account's row reads the siz string followed by its own name in
        // brackets; the list is already laid out by tapReader at this point.
        assertNotNull("my own row", MembershipTest.text(list, league.getString(R.string.siz) + " (Lale Ligci)"));
        KarsiProfilActivity profile = profile("Leyla Ligci", league.getString(R.string.sayivedk, 45));
        // The profile's history menu item starts OyunOkuyucuGecmisiActivity. An "ouid" extra that
        // is positive and differs from getTempUserId shows it points at the tapped reader, not at
        // this device's own id.
        shadowOf(profile).clickMenuItem(R.id.menu_gecmis);
        Intent history = next();
        assertEquals(OyunOkuyucuGecmisiActivity.class.getName(), history.getComponent().getClassName());
        int theirs = history.getIntExtra("ouid", 0);
        assertTrue("the other reader's history", theirs > 0 && theirs != AccountManager.getInstance().getTempUserId());
    }

    @Test
    public void leagueOpenedOfflineShowsRetryThatLoadsOnceOnline() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        MembershipTest.register(main, "Nur Çevrimdışı", "nur@ornek.com");
        TogetherTest.together(main);
        main.findViewById(R.id.llligyarislari).performClick();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // The active network is kept so it can be restored, then cleared before the league
        // activity is created, so the league first loads with no connection and puts its btnTamam
        // view inside the list.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LigYarisiActivity league = open(next(), LigYarisiActivity.class);
        RecyclerView list = league.findViewById(R.id.recyclerView);
        View retry = list.findViewById(R.id.btnTamam);
        assertNotNull("the no-network view", retry);

        // The network comes back before the retry tap, so the reload can go through; the test
        // passes once the adapter holds more than one entry.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("the ranking", () -> adapter.getData().size() > 1);
    }

    @Test
    public void rankingOfTheGameDistrictListsReadersAndARowOpensTheProfile() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        // The first account reads 10 minutes and joins the game through the Together card. It then
        // picks a country, a city and a district in the place picker, so the ranking later has a
        // district page.
        readToday(10);
        MembershipTest.register(main, "Sena Sıralı", "sena@ornek.com");
        TogetherTest.together(main);
        OyunBirlikteOzetItem card = DrawerSections.find(main.findViewById(R.id.llcerceve), OyunBirlikteOzetItem.class);
        card.findViewById(R.id.btnyarisakatil).performClick();
        // Each idle gives the next screen time to start; each open(next(), …) starts the activity
        // that the previous step launched.
        idle(500);
        open(next(), OyunHaritaActivity.class);
        idle(600);
        OyunKonumEkleyici place = open(next(), OyunKonumEkleyici.class);
        ListView places = place.findViewById(R.id.lvKonum);
        for (String name : new String[] {"Türkiye", "İstanbul", "Kadıköy"}) {
            // Each level's list loads only after the previous pick, so the wait checks both that
            // an adapter exists and that the name is among its rows.
            waitFor(name, () -> places.getAdapter() != null && MembershipTest.text(places, name) != null);
            View row = MembershipTest.text(places, name);
            while (row.getParent() != places) {
                row = (View) row.getParent();
            }
            // The row's index among the visible children serves as its position; these short lists
            // sit at their top, where the two agree.
            places.performItemClick(row, places.indexOfChild(row), 0);
            idle(0);
        }
        // A second account reads 30 minutes and refreshes. Then the first account, logged back in
        // through GroupsTest.login with 10 minutes, refreshes again, so both months have been sent
        // before the ranking opens.
        MembershipTest.account(main, "Sena Sıralı", R.string.cikis);
        readToday(30);
        MembershipTest.register(main, "Selim Sıralı", "selim@ornek.com");
        refresh(main);
        MembershipTest.account(main, "Selim Sıralı", R.string.cikis);
        readToday(10);
        GroupsTest.login(main, "sena@ornek.com");
        refresh(main);

        card = DrawerSections.find(main.findViewById(R.id.llcerceve), OyunBirlikteOzetItem.class);
        card.findViewById(R.id.ivsiralama).performClick();
        idle(0);
        SiralamaActivity ranking = open(next(), SiralamaActivity.class);
        ViewPager pages = ranking.findViewById(R.id.viewpager);
        // Page index 2 of the ranking pager carries the district picked above as its title.
        assertEquals("Kadıköy", pages.getAdapter().getPageTitle(2).toString());
        // Menu item 1 fills the share card with the logged-in name and the month's name, starts a
        // chooser to share it as an image and hides llpaylas again.
        shadowOf(ranking).clickMenuItem(1);
        assertEquals("Sena Sıralı, " + DateUtils.getCurrentMonthName(), ((TextView) ranking.findViewById(R.id.tvpaylasisim)).getText().toString());
        idle(0);
        assertEquals("shared as an image", Intent.ACTION_CHOOSER, next().getAction());
        assertEquals(View.GONE, ranking.findViewById(R.id.llpaylas).getVisibility());
        pages.setCurrentItem(2);
        idle(0);
        // The district page's list is taken as the pager's child at index 2, the page just
        // selected. Its row for the 30-minute reader opens that reader's profile.
        tapReader((RecyclerView) pages.getChildAt(2), "Selim Sıralı");
        profile("Selim Sıralı", ranking.getString(R.string.sayivedk, 30));
    }
}
