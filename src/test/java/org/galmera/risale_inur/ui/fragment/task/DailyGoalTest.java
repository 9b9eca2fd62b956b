/*
 * Exercises the daily reading goal on MainActivity through the StartChain helpers in the Turkish
 * locale. Each test first writes its state: today's minutes through readToday and, where needed,
 * the goal under "oyngunlukhedefdk10" in PrefsManager. It then opens the goal tab through goalTab,
 * which launches Splash with gorev=1 and moves the pager to page 1. The checks read the
 * preferences, the tvdk text and the ring percent, the notification posted under id 52, the alarm
 * held by AlarmManager, and texts shown in the windows.
 */
package org.galmera.risale_inur.ui.fragment.task;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.findShownText;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launcherIntent;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.extension.oyun.notifikasyon.AlarmNotificationReceiver;
import org.galmera.risale_inur.extension.uyelik.oyun.ColorfulRingProgressView;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.readhistory.OkumaGecmisiActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.PrefsManager;
import util.DateUtils;

/** The daily goal on My page: the goal tab, the goal notification, its daily alarm and the goal-reached reward. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w360dp-h640dp")
public class DailyGoalTest {

    /** My page, as the goal notification opens it (Splash with gorev=1), on its goal tab. */
    public static MainActivity goalTab() {
        returningUser();
        // The launcher intent carries gorev=1, the same extra the goal notification's tap intent
        // holds. open() then takes the MainActivity the launch chain reaches.
        MainActivity main = open(launch(launcherIntent().putExtra("gorev", 1)), MainActivity.class);
        idle(1000);
        ((ViewPager) main.findViewById(R.id.view_pagerhesap)).setCurrentItem(1);
        idle(1000);
        return main;
    }

    /**
     * This is a depth-first search that returns the first ListView found, or null. It is used to
     * reach the list inside the dialog's window.
     */
    static ListView list(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * The minute count is overwritten, not added to, so callers set exactly how many minutes were
     * read today.
     */
    static void readToday(int minutes) {
        OyunGecmisiRecord today = OyunGecmisiRecord.bugununKaydiniVer();
        today.setDk(minutes);
        today.save();
    }

    static Notification goalNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns whatever is posted under id 52, or null when nothing is there, which
        // is why the first test asserts non-null.
        return shadowOf(nm).getNotification(52);
    }

    @Test
    public void choosingAGoalShowsTheNotificationWithMinutesReadAndLeft() {
        readToday(20);
        MainActivity main = goalTab();
        main.findViewById(R.id.crpv).performClick(); // no goal yet: the ring opens the goal choice
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = list(dialog.getWindow().getDecorView());
        list.performItemClick(null, 2, 2); // 30 dk
        // The position and the id passed to the click listener are both 2. The positive button
        // commits the choice, and the idle lets the save and the notification post run.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(1000);
        // The goal is stored in minutes. The default of 0 would mean that no goal was saved.
        assertEquals(30, PrefsManager.getInstance().preferences.getInt("oyngunlukhedefdk10", 0));
        assertEquals(main.getString(R.string.bugun_dk_okundu, 20), ((TextView) main.findViewById(R.id.tvdk)).getText().toString());
        // Integer math gives 20*100/30 = 66. The 0.5 tolerance would reject the unrounded 66.67,
        // so the ring must hold the truncated value.
        assertEquals(66f, ((ColorfulRingProgressView) main.findViewById(R.id.crpv)).getPercent(), 0.5f);
        Notification n = goalNotification();
        assertNotNull(n);
        assertEquals(main.getString(R.string.bugun_dk_okundu, 20), n.extras.getString(Notification.EXTRA_TITLE));
        // 30 minutes goal minus 20 read leaves 10, which is the number formatted into the text
        // line.
        assertEquals(main.getString(R.string.gunluk_hedef_dkkaldi, 10), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a tap opens the app on My page
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("gorev", 0));
    }

    @Test
    public void theDailyAlarmAndABootRefreshTheNotification() {
        // The goal is committed before goalTab opens the tab, so the alarm is expected to be
        // scheduled by the time it is read below.
        PrefsManager.getInstance().editor.putInt("oyngunlukhedefdk10", 15).commit();
        goalTab();
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent is unwrapped to its saved Intent so the
        // receiver it targets can be checked.
        Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmNotificationReceiver.class.getName(), alarm.getComponent().getClassName());
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        readToday(16);
        // onReceive is called directly with BOOT_COMPLETED. Sixteen of 15 minutes gives 16*100/15
        // = 106 with integer division, and that value is checked as the percentage text.
        new AlarmNotificationReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Notification n = goalNotification();
        assertEquals(app().getString(R.string.gunluk_hedef_yuzde, 106), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aReachedGoalShowsItsRewardOnTheNextResume() {
        // "oyngunlkkmp" is set to today's timestamp before the tab opens. Afterward it must read
        // 0, so the reward is shown once and then cleared.
        PrefsManager.getInstance().editor.putInt("oyngunlukhedefdk10", 15).putLong("oyngunlkkmp", DateUtils.todayTimestamp())
                .putBoolean("cbDailyGosterme2", false).commit(); // the reading-chain popup turned off: one popup at a time
        readToday(15);
        MainActivity main = goalTab();
        assertNotNull(findShownText(main.getWindow().getDecorView(), main.getString(R.string.gunlukokumahedeftmm)));
        // The default of -1 tells a missing key apart from the 0 the app writes after showing the
        // reward.
        assertEquals(0, PrefsManager.getInstance().preferences.getLong("oyngunlkkmp", -1));
    }

    @Test
    public void theHistoryButtonOpensTheMonthsReading() {
        readToday(12);
        MainActivity main = goalTab();
        main.findViewById(R.id.ivgecmis).performClick();
        // next() returns the activity intent that the ivgecmis click started, and open() builds
        // that activity from it.
        OkumaGecmisiActivity history = open(next(), OkumaGecmisiActivity.class);
        // The 12 minutes written by readToday must show up as text somewhere in the history
        // window.
        assertNotNull(findShownText(history.getWindow().getDecorView(), "12"));
    }
}
