package org.galmera.risale_inur.extension.oku.aktivite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;
import app.core.ShelfSync;
import membership.AccountManager;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.uyelik.oyun.ColorfulRingProgressView;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.splash.StartChain;
import org.galmera.risale_inur.ui.fragment.task.DailyGoalTest;

/** Reading time: the reader counts the minutes a book is open (one a time tick) into today's game row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h640dp")
public class ReadingTimeTest {

    @Before
    public void downloadShelf() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ReadBookActivityTest.Sections s = new ReadBookActivityTest.Sections();
        EventBus.getDefault().register(s);
        ShelfSync sync = new ShelfSync(app);
        sync.fetchShelfSync();
        idleUntil(() -> s.list != null);
        EventBus.getDefault().unregister(s);
        for (MySection m : s.list) {
            if (m.t != null && m.t.getTid() == 100) sync.downloadShelf(app, m.t, 1);
        }
        idleUntil(() -> BookRecord.nidleSatiriVer(1001) != null && BookRecord.nidleSatiriVer(1001).getIndirildi());
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static ActivityController<ReadBookActivity> open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
        i.putExtra("booknid", 1001);
        ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c;
    }

    static void minutes(int n) {
        for (int i = 0; i < n; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void minutesReadGoToTodaysRowAndTheTimerLine() {
        ActivityController<ReadBookActivity> c = open();
        minutes(3);
        TextView timer = c.get().findViewById(R.id.tvOyunzaman);
        assertEquals(c.get().getString(R.string.bugunokunandk, "3"), timer.getText().toString());
        c.pause().stop().destroy();
        assertEquals(3, OyunGecmisiRecord.bugununKaydiniVer().getDk());
    }

    @Test
    public void stillReadingAsksAfter29MinutesAndNoClosesTheBook() {
        ActivityController<ReadBookActivity> c = open();
        minutes(29);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        TextView yes = d.findViewById(R.id.tvpositive);
        // the 60-second countdown on the "yes" button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(c.get().getString(R.string.evetokuyorum, 49), yes.getText().toString());
        d.findViewById(R.id.tvnegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(0, OyunGecmisiRecord.bugununKaydiniVer().getDk());
    }

    @Test
    public void closingTheBookCreditsTheMonthsDiamondAndSendsTheStats() {
        OyunYarisRecord race = OyunYarisRecord.verBulundugumuzAyinKaydini();
        race.setDurum(OyunYarisRecord.YARIS_DURUMU.KATILDI);
        race.setGunlukhedef(0);
        race.save();
        OyunElmasRecord diamond = new OyunElmasRecord();
        diamond.setYil(race.getYil());
        diamond.setAy(race.getAy());
        diamond.setDk(2);
        diamond.setDurum(OyunElmasRecord.ELMAS_TURU.ALINABILIR);
        diamond.save();
        ActivityController<ReadBookActivity> c = open();
        minutes(3);
        c.pause().stop().destroy();
        assertEquals(1, OyunElmasRecord.getBuAyKazandigimElmasSayisi(race.getYil(), race.getAy()));
        assertEquals(1, PrefsManager.getInstance().preferences.getInt("oynelmaskom", 0));
        // the game stand-in answered the stats with this reader's game id
        StartChain.waitFor("the stats answer", () -> AccountManager.getInstance().getTempUserId() > 0);
    }

    @Test
    public void minutesReadFillMyPagesGoalRing() {
        PrefsManager.getInstance().editor.putInt("oyngunlukhedefdk10", 15).commit();
        ActivityController<ReadBookActivity> c = open();
        minutes(3);
        c.pause().stop().destroy();
        MainActivity main = DailyGoalTest.goalTab();
        assertEquals(main.getString(R.string.bugun_dk_okundu, 3), ((TextView) main.findViewById(R.id.tvdk)).getText().toString());
        assertEquals(20f, ((ColorfulRingProgressView) main.findViewById(R.id.crpv)).getPercent(), 0.5f);
    }
}
