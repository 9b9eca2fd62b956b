/*
 * Drives MainActivity's Together tab under Robolectric: each test opens the tab with together and
 * registers through MembershipTest.register before checking the signed-in layout. Server-side
 * state that another device or screen would create is put in place beforehand with post, a form
 * POST to the base URL held in the api.base system property, and field reads numbers back out of
 * its JSON answer. pullToRefresh then runs the tab's refresh listener directly and waits for it to
 * end, so what was posted is what the refresh loads. Activities the app starts are checked through
 * the Intent that StartChain.next returns rather than being run.
 */
package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import testsupport.DrawerSections;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.oyun.harita.views.OyunBirlikteOzetItem;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.extension.oyun.OyunGecmisRaporActivity;
import org.galmera.risale_inur.ui.activity.game.GrupDetayiActivity;
import org.galmera.risale_inur.ui.activity.game.OyunHaritaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.PrefsManager;
import membership.AccountManager;

/** The Together tab: the guest layout, then after registering this month's race card, joined from the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class TogetherTest {

    @Test
    public void guestLayoutThenThisMonthsRaceIsJoined() {
        // The returning-user state is prepared before launch, so that open can follow the launch
        // through to a MainActivity.
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        together(main);
        // Before any registration, the guest layout lluyegirissiz is the one on screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lluyegirissiz).getVisibility());
        // the guest slider turns its pages by itself
        ViewPager slider = main.findViewById(R.id.vpreklam);
        // The slider is expected to have three pages; waitFor then polls until the current page
        // has moved to index 1 without any swipe.
        assertEquals(3, slider.getAdapter().getCount());
        waitFor("the slider's first turn", () -> slider.getCurrentItem() == 1);
        // "activate" asks a guest to log in first; its Giriş opens the login dialog
        main.findViewById(R.id.btnbirlikteaktif).performClick();
        // The idle lets the dialog be shown before ShadowDialog.getLatestDialog is read; read
        // earlier, it could return no dialog or an older one.
        idle(300);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The string is also the failure message, so a failed check names the text that no view in
        // the dialog's decor view showed.
        assertNotNull(main.getString(R.string.uyelikgirisiyapmalisiniz), MembershipTest.text(ask.getWindow().getDecorView(), main.getString(R.string.uyelikgirisiyapmalisiniz)));
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        idle(300);
        assertTrue(AccountManager.getInstance().dialog.isShowing());
        assertNotNull(main.getString(R.string.uyelikgiris), MembershipTest.text(AccountManager.getInstance().dialog.getWindow().getDecorView(), main.getString(R.string.uyelikgiris)));
        // The login dialog is closed before registering, so registration does not run with it
        // still on screen.
        AccountManager.getInstance().dialog.dismiss();

        MembershipTest.register(main, "Can Yarışçı", "can@ornek.com");
        idle(1000);
        // After registering and a second of idle, the signed-in layout lluyegirisli replaces the
        // guest one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lluyegirisli).getVisibility());
        // DrawerSections.find searches the card frame llcerceve for a view of the card's class;
        // null here means no race card was built.
        OyunBirlikteOzetItem card = DrawerSections.find(main.findViewById(R.id.llcerceve), OyunBirlikteOzetItem.class);
        assertNotNull("this month's race card", card);
        card.findViewById(R.id.btnyarisakatil).performClick();
        idle(500);

        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, so 1 is added to get the 1 to 12 month the race record
        // is looked up by: in March get(MONTH) is 2 and month 3 is asked for.
        OyunYarisRecord race = OyunYarisRecord.verYilveAylaKayit(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(OyunYarisRecord.YARIS_DURUMU.KATILDI, race.getDurum());
        // Joining starts OyunHaritaActivity with the month in the "ay" extra; the default of 0
        // makes a missing extra fail the comparison.
        Intent map = next();
        assertEquals(OyunHaritaActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(now.get(Calendar.MONTH) + 1, map.getIntExtra("ay", 0));
    }

    /**
     * Shared set-up for the other tests: a returning user, MainActivity from the launch chain, and
     * the Together tab already selected.
     */
    static MainActivity togetherTab() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        together(main);
        return main;
    }

    /** Taps the bottom bar's Together tab. */
    static void together(MainActivity main) {
        // MembershipTest.text finds the view that shows the tab label; the click goes to the
        // label's parent, the view that handles the tab press.
        View tab = MembershipTest.text(main.bottomNavigation, main.getString(R.string.birlikte));
        ((View) tab.getParent()).performClick();
        // A second of idle lets the tab switch and the tab's loading run before callers look at
        // its views.
        idle(1000);
    }

    /** Pulls the tab down to refresh (the SwipeRefreshLayout's listener) and waits for the stand-in's answer. */
    static void pullToRefresh(MainActivity main) {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // The indicator is set to refreshing first, because the wait below only ends when the
        // app's refresh code turns it off again.
        swipe.setRefreshing(true);
        try {
            // SwipeRefreshLayout calls its listener only from a drag gesture, so the private
            // mListener field is read by reflection and its onRefresh is called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an AssertionError instead of being
            // passed on as a checked exception.
            throw new AssertionError(e);
        }
        // The wait ends once the app stops the indicator; the following second of idle lets the
        // views built from the answer be laid out.
        waitFor("the refresh", () -> !swipe.isRefreshing());
        idle(1000);
    }

    /** A form POST to the stand-in, as another device or screen of the app sends it; returns the answer. */
    static String post(String path, String form) throws Exception {
        // The path is appended to api.base with no separator added, so "grup/kaydet" joins
        // directly onto the base value.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base") + path).openConnection();
        // With output enabled, writing the body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before getInputStream sends the request; a
        // non-2xx answer makes getInputStream throw an IOException, which the caller receives.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Finds the first "name":digits pair in the JSON text; for {"ouid":42} and "ouid" it returns
     * 42. A quoted, negative or space-separated value does not match, and the assertion then fails
     * showing the whole JSON.
     */
    static int field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":(\\d+)").matcher(json);
        assertTrue(name + " in " + json, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void lastMonthsCardOpensTheReportAndThisMonthsIsHidden() {
        Calendar last = Calendar.getInstance();
        // Calendar.add carries across the year, so in January this gives December of the previous
        // year and lastMonth becomes 12.
        last.add(Calendar.MONTH, -1);
        int lastMonth = last.get(Calendar.MONTH) + 1;
        // last month's race, joined then
        OyunYarisRecord before = OyunYarisRecord.verYilveAylaKayit(last.get(Calendar.YEAR), lastMonth);
        before.setDurum(OyunYarisRecord.YARIS_DURUMU.KATILDI);
        before.setGorunsun(true);
        before.save();
        MainActivity main = togetherTab();
        MembershipTest.register(main, "Dilek Rapor", "rapor.acan@ornek.com");
        idle(1000);
        ViewGroup cards = main.findViewById(R.id.llcerceve);
        // The last child is taken as last month's card and the one before it as this month's; the
        // minimum of two covers these two cards.
        int count = cards.getChildCount();
        assertTrue(count >= 2); // next month's card comes too in a month's last five days

        // Tapping the frame of last month's card starts OyunGecmisRaporActivity with that month in
        // "ay".
        cards.getChildAt(count - 1).findViewById(R.id.oyunitemcerceve).performClick();
        idle(300);
        Intent report = next();
        assertEquals(OyunGecmisRaporActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(lastMonth, report.getIntExtra("ay", 0));

        // The ivcarpi button of this month's card hides the card and stores getGorunsun as false
        // on this month's race record.
        cards.getChildAt(count - 2).findViewById(R.id.ivcarpi).performClick();
        idle(300);
        assertEquals(View.GONE, cards.getChildAt(count - 2).getVisibility());
        Calendar now = Calendar.getInstance();
        assertFalse(OyunYarisRecord.verYilveAylaKayit(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).getGorunsun());
    }

    @Test
    public void pullToRefreshShowsMyGroupAndTheScoreBoard() throws Exception {
        // Today's record is saved with 70 before the tab loads, so the seven-day average sent to
        // the server and shown on the board is above zero.
        OyunGecmisiRecord today = OyunGecmisiRecord.bugununKaydiniVer();
        today.setDk(70);
        today.save();
        MainActivity main = togetherTab();
        MembershipTest.register(main, "Emre Grup", "grup.kuran@ornek.com");
        // the group made on the new group screen
        post("grup/kaydet", "ouid=" + AccountManager.getInstance().getTempUserId() + "&islem=olustur&grupAdi=Okuma+Halkasi");
        pullToRefresh(main);

        // The row is found by its text inside llGruplarim; it is present only if the refresh
        // loaded the group created above.
        TextView row = (TextView) MembershipTest.text(main.findViewById(R.id.llGruplarim), "Okuma Halkasi");
        assertNotNull("my group's row", row);
        // the board shows the seven-day average the stand-in got from this device
        int average = OyunGecmisiRecord.getSon7GunlukOrtalamaOkudugumDk();
        assertTrue(average > 0);
        // The board line found by "Benim" in chart_card2 must read benimortalamam formatted with
        // the same average the device computes.
        assertEquals(main.getString(R.string.benimortalamam, average), DrawerSections.text(main.findViewById(R.id.chart_card2), "Benim").getText().toString());
        // The label itself may have no click listener, so the walk climbs parents until one has;
        // it depends on some ancestor handling the row's click.
        View clickable = row;
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        Intent detail = next();
        assertEquals(GrupDetayiActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the group as JSON in the "json" extra, which must contain the
        // group's name.
        assertTrue(detail.getStringExtra("json").contains("Okuma Halkasi"));
    }

    @Test
    public void secondDeviceStartsTheSyncAndANewerVersionIsOfferedThreeTimes() throws Exception {
        MainActivity main = togetherTab();
        MembershipTest.register(main, "Fatma Tablet", "iki.cihazli@ornek.com");
        String device = AccountManager.getInstance().getDeviceId();
        // A device id is "android_" followed by two groups of nine digits separated by '_';
        // registering from this device gives a count of one.
        assertTrue(device, device.matches("android_\\d{9}_\\d{9}"));
        assertEquals(1, AccountManager.getInstance().getDeviceCount());
        // the same account on a tablet that runs a newer version of the app
        int ouid = field(post("uye/giris", "mail=iki.cihazli@ornek.com&sifre=gizli1&cihazidsi=tablet"), "ouid");
        // The newer version is the stored surumkodu plus one, so 1 when no version is stored yet;
        // the tablet reports it through oyun/birlikte.
        int newer = PrefsManager.getInstance().preferences.getInt("surumkodu", 0) + 1;
        post("oyun/birlikte", "ouid=" + ouid + "&cihazidsi=tablet&versiyon=" + newer);

        // The shadow's record of dialogs is cleared, so only a dialog shown by this refresh is
        // seen later.
        ShadowDialog.reset();
        pullToRefresh(main);
        // The refresh picks up the tablet, so the account now counts two devices.
        assertEquals(2, AccountManager.getInstance().getDeviceCount());
        AtomicBoolean listed = new AtomicBoolean();
        // A single read of yedekler/uid-<user id>/cihazlarim/<device id> sets listed only when a
        // Long is stored there; onCancelled leaves it false, which fails the assertion.
        FirebaseDatabase.getInstance().getReference().child("yedekler").child("uid-" + AccountManager.getInstance().getUserId())
                .child("cihazlarim").child(device).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        listed.set(snapshot.getValue(Long.class) != null);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling runs the pending main-looper tasks, so the listener's callback has arrived before
        // listed is checked.
        idle(0);
        assertTrue("this device in the synced account's device list", listed.get());

        // Each pass checks the dialog left by the previous refresh, then clears it and refreshes
        // again. The passes check the refresh made before the loop and those of passes 0 to 2;
        // exactly three of these four show the guncellemevar prompt, and the fifth refresh,
        // checked after the loop, shows no dialog.
        int prompts = 0;
        for (int i = 0; i < 4; i++) {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing()) {
                assertNotNull(main.getString(R.string.guncellemevar), MembershipTest.text(((MaterialDialog) shown).getWindow().getDecorView(), main.getString(R.string.guncellemevar)));
                prompts++;
                shown.dismiss();
            }
            ShadowDialog.reset();
            pullToRefresh(main);
        }
        assertEquals(3, prompts);
        assertNull(ShadowDialog.getLatestDialog());

        MembershipTest.account(main, "Fatma Tablet", R.string.cikis);
        // After MembershipTest.account acts with the cikis string, the device count is back to
        // one.
        assertEquals(1, AccountManager.getInstance().getDeviceCount());
    }
}
