/*
 * Drives the general alarm receiver and the alarm screens under a Turkish locale. Each test
 * schedules an alarm, sends it to AlarmGenelReceiver or builds a screen directly. Booked alarms
 * are fired by sending their PendingIntent from the shadow AlarmManager, and idle runs the queued
 * work. The next started screen is then opened as the expected activity class, and its views,
 * preferences, media players or wake locks are checked. Exact alarms are allowed through
 * ShadowAlarmManager in the tests that book alarms.
 */
package org.galmera.risale_inur.extension.alarm;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galmera.ezanvakti.aktivite.NamazAlarmActivity;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.alarm.AlarmOkumaPlaniActivity;
import org.galmera.risale_inur.ui.activity.alarm.AlarmOkumaSuresiBittiActivity;
import org.galmera.risale_inur.ui.activity.alarm.AlarmTekrarActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import app.core.PrefsManager;
import app.database.DatabaseHelper;

/** The general alarms: each action fires its alarm screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class AlarmGenelReceiverTest {

    @Test
    public void readingAlarmSetInTheReaderFiresItsScreenAndIsCleared() throws PendingIntent.CanceledException {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        PrefsManager.getInstance().editor.putString("okumaalarmi", "07:30").commit();
        assertTrue(AlarmScheduler.AlarmTypes.ReadingAlarm.scheduleReadingAlarm(app(), "07:30"));
        AlarmManager am = app().getSystemService(AlarmManager.class);
        // The booked alarm fires at once by sending its PendingIntent, instead of waiting until
        // 07:30. idle(0) then delivers the resulting work.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        idle(0);
        AlarmOkumaSuresiBittiActivity screen = open(next(), AlarmOkumaSuresiBittiActivity.class);
        // Firing the alarm sets the saved reading time to an empty string.
        assertEquals("", PrefsManager.getInstance().preferences.getString("okumaalarmi", null));
        screen.findViewById(R.id.btnKapatAlarmi).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repetitionReminderListsTheRowsDueToday() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        SQLiteDatabase db = new DatabaseHelper(app(), "db.db").getWritableDatabase();
        // date('now') stamps the row with SQLite's current date, so it counts as due on the day
        // the test runs.
        db.execSQL("INSERT INTO node_tekrar (tarih, mesaj, kategori, sh, start, file1) VALUES (date('now'), ?, ?, 3, 0, ?)",
                new Object[]{"Bahar notu", "Bahar", "bahar"});
        new AlarmGenelReceiver().onReceive(app(), new Intent("said.intent.broadcasttekrar")
                .putExtra("tarih", "2026-01-05").putExtra("notiid", 5));
        AlarmTekrarActivity screen = open(next(), AlarmTekrarActivity.class);
        LinearLayout list = screen.findViewById(R.id.lltekrarlistesi);
        boolean listed = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tvFihrist);
            // A row is shown as its message followed by its category in brackets: "Bahar notu" and
            // "Bahar" become "Bahar notu(Bahar)".
            listed |= row != null && row.getText().toString().equals("Bahar notu(Bahar)");
        }
        assertTrue(listed);
    }

    @Test
    public void snoozeOnTheRepetitionScreenOpensItAgainWhenItsAlarmFires() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        new AlarmGenelReceiver().onReceive(app(), new Intent("said.intent.broadcasttekrar")
                .putExtra("tarih", "2026-01-05").putExtra("notiid", 5));
        AlarmTekrarActivity screen = open(next(), AlarmTekrarActivity.class);
        screen.findViewById(R.id.btnertele).performClick();
        assertTrue(screen.isFinishing());
        // The snooze booked an alarm, and firing it must start the repetition screen again.
        shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        idle(0);
        open(next(), AlarmTekrarActivity.class);
    }

    @Test
    public void aSecondRepetitionChainFiringTheSameDayStillBooksItsNextStep() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        new AlarmGenelReceiver().onReceive(app(), new Intent("said.intent.broadcasttekrar")
                .putExtra("tarih", "2026-01-05").putExtra("notiid", 5));
        new AlarmGenelReceiver().onReceive(app(), new Intent("said.intent.broadcasttekrar")
                .putExtra("tarih", "2026-01-08").putExtra("notiid", 8));
        // Both chains must keep a booked alarm, one for notiid 5 and one for notiid 8, giving two
        // scheduled alarms.
        assertEquals(2, shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void anAutomaticRepetitionScreenWithNothingDueClosesWithoutSound() {
        // ShadowMediaPlayer needs media info for any data source it is given. Every source gets a
        // 1000 ms clip, and each created player is recorded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AlarmTekrarActivity screen = Robolectric.buildActivity(AlarmTekrarActivity.class,
                new Intent(app(), AlarmTekrarActivity.class).putExtra("otomatik", 1)).setup().get();
        assertTrue(screen.isFinishing());
        // idle(200) gives any delayed start of a sound time to run. No player may have been
        // created.
        idle(200);
        assertTrue(players.isEmpty());
    }

    @Test
    public void alarmScreensLeftWithHomeLetTheCpuSleepAfterTenMinutes() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<PowerManager.WakeLock> locks = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.asList(AlarmTekrarActivity.class,
                AlarmOkumaSuresiBittiActivity.class, AlarmOkumaPlaniActivity.class, NamazAlarmActivity.class)) {
            // Starting a screen and then pausing and stopping it is how leaving with Home looks
            // here. Each screen's wake lock is taken as the latest one right after that screen is
            // built.
            Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("notiid", 5)).setup().pause().stop();
            locks.add(ShadowPowerManager.getLatestWakeLock());
        }
        // Eleven minutes is past the ten-minute limit, so by then every lock must have been
        // released.
        idle(11 * 60 * 1000);
        for (PowerManager.WakeLock lock : locks) {
            assertFalse(lock.isHeld());
        }
    }
}
