/*
 * Drives the monthly race screens against the current calendar month. map() sets a district,
 * downloads the month's map files and builds the map activity. The tests then check its markers,
 * its pin and diamond messages, its menu (history, share, stop) and the location chooser used when
 * no district is set. The last test builds the past-month report, global map and reader history
 * screens directly from their intents. YEAR and MONTH are shared by all tests and by the intents
 * they build.
 */
package org.galmera.risale_inur.ui.activity.game;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.findShownText;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.OyunGecmisRaporActivity;
import org.galmera.risale_inur.ui.activity.addlocation.OyunKonumEkleyici;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Calendar;

import app.core.PrefsManager;
import app.game.DailyGoalManager;
import android.view.View;
import android.widget.ImageView;
import testsupport.DrawerSections;
import static org.junit.Assert.assertNull;

/** The monthly race screens: this month's map with the stand-in's files, its menu, the location choice and the reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w360dp-h640dp")
public class RaceMapTest {

    /**
     * Both values are read once, when the class loads, from separate Calendar instances.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so one is added to get 1 to 12, the form used in the "ay"
     * extra and the files' folder name.
     */
    static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

    /** The month's map as the Together tab's race card opens it, after the card fetched its files. */
    static OyunHaritaActivity map(int district) {
        // District 0 is treated by the map as no district, so that test expects the location
        // chooser; 100 is the district the chooser later stores for Kadıköy.
        returningUser();
        // commit() writes synchronously, so the map activity built below already reads the
        // district.
        PrefsManager.getInstance().editor.putInt("oynilceid", district).commit();
        new DailyGoalManager().downloadMapFiles(MONTH);
        File path = new File(app().getFilesDir(), "oyun/" + MONTH + "/kordinatlar.txt");
        // The map needs both the coordinates and the messages file; polling on their lengths waits
        // until the download has written both, not merely created them.
        waitFor("the map files", () -> path.length() > 0 && new File(path.getParentFile(), "mesajlar.txt").length() > 0);
        Intent i = new Intent(app(), OyunHaritaActivity.class).putExtra("ay", MONTH).putExtra("yil", YEAR);
        OyunHaritaActivity map = Robolectric.buildActivity(OyunHaritaActivity.class, i).setup().get();
        // Gives the map's asynchronous setup a second of looper time before it is returned.
        idle(1000);
        return map;
    }

    @Test
    public void thisMonthsMapShowsItsMarkersFromTheStandInsFiles() {
        OyunHaritaActivity map = map(100);
        assertEquals("Okuma Yarışı " + MONTH, map.getTitle().toString());
        ViewGroup markers = map.findViewById(R.id.viewButonlar);
        // At least six children are required, so the pin or other extra views in the same
        // container do not break the check.
        assertTrue(markers.getChildCount() >= 6); // the month's six diamonds
        // One marker must show the formatted sayivedk text with the value 1000.
        assertNotNull(findShownText(markers, map.getString(R.string.sayivedk, 1000)));
        assertEquals(null, next()); // a district is set: no location question
    }

    @Test
    public void theReadersPinAndADiamondOpenTheirMessages() {
        OyunHaritaActivity map = map(100);
        View decor = map.getWindow().getDecorView();
        map.findViewById(R.id.userPinCerceve).performClick();
        idle(1000);
        assertNotNull("the reader's place", decor.findViewById(R.id.tickerSiraniz));
        ImageView diamond = DrawerSections.find(map.findViewById(R.id.viewButonlar), ImageView.class);
        diamond.performClick();
        idle(1000);
        assertNotNull("the diamond's message", decor.findViewById(R.id.cookie));
        // The pin's view is gone once the diamond's message shows, so only one of the two boxes is
        // on screen at a time.
        assertNull(decor.findViewById(R.id.tickerSiraniz));
    }

    @Test
    public void theMenuSharesTheMapOpensTheHistoryAndStopsTheRace() {
        OyunHaritaActivity map = map(100);
        // Menu items are fed straight to onOptionsItemSelected with RoboMenuItem, so no options
        // menu needs to be inflated.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gecmis));
        assertEquals(OyunOkuyucuGecmisiActivity.class.getName(), next().getComponent().getClassName());
        map.onOptionsItemSelected(new RoboMenuItem(R.id.menu_paylas));
        // The share intent is only expected after two seconds of looper time, so it is read after
        // that idle.
        idle(2000);
        Intent share = next();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        map.onOptionsItemSelected(new RoboMenuItem(R.id.menu_yarisidurdur));
        idle(1000);
        // Choosing stop opens a confirmation; its button with the yarisidurdur text is clicked to
        // confirm.
        findShownText(map.getWindow().getDecorView(), map.getString(R.string.yarisidurdur)).performClick();
        idle(1000);
        // The month's race record must then be in the CIKTI state.
        assertEquals(OyunYarisRecord.YARIS_DURUMU.CIKTI, OyunYarisRecord.verYilveAylaKayit(YEAR, MONTH).getDurum());
    }

    @Test
    public void withoutADistrictTheMapAsksCountryCityAndDistrict() {
        // With district 0 the map starts OyunKonumEkleyici at once, and next() yields that intent.
        OyunHaritaActivity map = map(0);
        OyunKonumEkleyici places = open(next(), OyunKonumEkleyici.class);
        ListView list = places.findViewById(R.id.lvKonum);
        String[] picks = {"Türkiye", "İstanbul", "Kadıköy"};
        for (String pick : picks) {
            // Each pick reloads the list for the next level, so the test waits until the adapter
            // exists and holds the name before clicking.
            waitFor(pick, () -> list.getAdapter() != null && position(list, pick) >= 0);
            list.performItemClick(null, position(list, pick), 0);
        }
        waitFor("the choice", places::isFinishing);
        assertEquals(100, PrefsManager.getInstance().preferences.getInt("oynilceid", 0));
        assertEquals("Kadıköy", PrefsManager.getInstance().preferences.getString("oynilceadi", ""));
        // Choosing a place finishes only the chooser; the map stays open.
        assertTrue(!map.isFinishing());
    }

    /**
     * Returns the first row whose text contains the name, or -1 when none does. It matches by
     * substring, so "İstanbul" would also match a longer row text holding it; the first match
     * wins.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(name)) return i;
        }
        return -1;
    }

    @Test
    public void pastMonthReportGlobalMapAndReaderHistoryOpen() {
        returningUser();
        // The month before the current one, wrapping at January: for MONTH 1 it is month 12 of the
        // year before, for MONTH 5 month 4 of the same year.
        int month = MONTH == 1 ? 12 : MONTH - 1, year = MONTH == 1 ? YEAR - 1 : YEAR;
        OyunGecmisRaporActivity report = Robolectric.buildActivity(OyunGecmisRaporActivity.class,
                new Intent(app(), OyunGecmisRaporActivity.class).putExtra("ay", month).putExtra("yil", year)).setup().get();
        idle(1000);
        assertNotNull(report.getSupportActionBar());
        OyunKureselHaritaActivity year12 = Robolectric.buildActivity(OyunKureselHaritaActivity.class,
                new Intent(app(), OyunKureselHaritaActivity.class)).setup().get();
        idle(1000);
        assertTrue(!year12.isFinishing());
        OyunOkuyucuGecmisiActivity history = Robolectric.buildActivity(OyunOkuyucuGecmisiActivity.class,
                new Intent(app(), OyunOkuyucuGecmisiActivity.class).putExtra("ouid", 1).putExtra("title", "Geçmişim")).setup().get();
        // The history screen counts as open once its title text is shown.
        waitFor("the history", () -> findShownText(history.getWindow().getDecorView(), "Geçmişim") != null);
    }
}
