/*
 * Robolectric tests that open ReadBookActivity on book 1001 and fake each minute of reading by
 * sending one ACTION_TIME_TICK broadcast and then draining the main looper. The tests then check
 * what those ticks produce: the timer line, the minute count in the row returned by
 * OyunGecmisiRecord.bugununKaydiniVer(), the prompt after 29 ticks, the month's diamond and stats
 * upload, and the goal ring on the main screen. Each test ends the activity with pause, stop and
 * destroy before it reads stored values.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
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

import app.core.PrefsManager;
import membership.AccountManager;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.galmera.risale_inur.extension.uyelik.oyun.ColorfulRingProgressView;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.splash.StartChain;
import org.galmera.risale_inur.ui.fragment.task.DailyGoalTest;
import testsupport.Shelves;

/** Reading time: the reader counts the minutes a book is open (one a time tick) into today's game row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-w360dp-h640dp")
public class ReadingTimeTest {

    @Before
    public void downloadShelf() {
        // Runs before every test so that book 1001 from shelf 100 is on the device when open()
        // asks for it by id.
        Shelves.download(new int[]{100}, 1001);
    }

    /**
     * setup() takes the activity through create, start and resume. The two seconds of virtual idle
     * time let delayed main-thread work finish before any tick is sent.
     */
    static ActivityController<ReadBookActivity> open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
        i.putExtra("booknid", 1001);
        ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c;
    }

    /**
     * Idling after each broadcast makes the receiver handle that tick before the next one goes
     * out. A call with n = 3 therefore counts as exactly three minutes, which is the 3 the tests
     * assert.
     */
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
        // The minute count is passed to the format string as the text "3", not as a number.
        assertEquals(c.get().getString(R.string.bugunokunandk, "3"), timer.getText().toString());
        c.pause().stop().destroy();
        // The stored row is read only after destroy, so this checks what the reader saved when it
        // closed.
        assertEquals(3, OyunGecmisiRecord.bugununKaydiniVer().getDk());
    }

    @Test
    public void stillReadingAsksAfter29MinutesAndNoClosesTheBook() {
        ActivityController<ReadBookActivity> c = open();
        // 29 ticks is the point at which the still-reading dialog should already be showing.
        minutes(29);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        TextView yes = d.findViewById(R.id.tvpositive);
        // the 60-second countdown on the "yes" button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 seconds of virtual time, the positive button's text is formatted with 49.
        assertEquals(c.get().getString(R.string.evetokuyorum, 49), yes.getText().toString());
        d.findViewById(R.id.tvnegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // The row still reads 0 after 29 ticks, so closing through the negative button saves no
        // minutes.
        assertEquals(0, OyunGecmisiRecord.bugununKaydiniVer().getDk());
    }

    @Test
    public void closingTheBookCreditsTheMonthsDiamondAndSendsTheStats() {
        // Sets up the current month's race as joined, with a daily goal of 0, and saves it so the
        // reader finds it.
        OyunYarisRecord race = OyunYarisRecord.verBulundugumuzAyinKaydini();
        race.setDurum(OyunYarisRecord.YARIS_DURUMU.KATILDI);
        race.setGunlukhedef(0);
        race.save();
        // A diamond for the same year and month that needs 2 minutes and has the state ALINABILIR.
        // The 3 ticks below go past those 2 minutes.
        OyunElmasRecord diamond = new OyunElmasRecord();
        diamond.setYil(race.getYil());
        diamond.setAy(race.getAy());
        diamond.setDk(2);
        diamond.setDurum(OyunElmasRecord.ELMAS_TURU.ALINABILIR);
        diamond.save();
        ActivityController<ReadBookActivity> c = open();
        minutes(3);
        c.pause().stop().destroy();
        // One diamond counted for the month and the "oynelmaskom" preference at 1 show that the
        // diamond was credited when the book closed.
        assertEquals(1, OyunElmasRecord.getBuAyKazandigimElmasSayisi(race.getYil(), race.getAy()));
        assertEquals(1, PrefsManager.getInstance().preferences.getInt("oynelmaskom", 0));
        // the game stand-in answered the stats with this reader's game id
        StartChain.waitFor("the stats answer", () -> AccountManager.getInstance().getTempUserId() > 0);
    }

    @Test
    public void minutesReadFillMyPagesGoalRing() {
        // Sets a daily goal of 15 minutes, so 3 minutes read should fill 3 / 15 = 20% of the ring.
        PrefsManager.getInstance().editor.putInt("oyngunlukhedefdk10", 15).commit();
        ActivityController<ReadBookActivity> c = open();
        minutes(3);
        c.pause().stop().destroy();
        MainActivity main = DailyGoalTest.goalTab();
        assertEquals(main.getString(R.string.bugun_dk_okundu, 3), ((TextView) main.findViewById(R.id.tvdk)).getText().toString());
        // A tolerance of 0.5 lets the float percent differ slightly from exactly 20.
        assertEquals(20f, ((ColorfulRingProgressView) main.findViewById(R.id.crpv)).getPercent(), 0.5f);
    }
}
