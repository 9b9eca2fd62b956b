/*
 * Covers the prayer-times feature from start to finish, against the endpoints answered after
 * StandIns.start(). Most tests first call download, which stores a district in the default
 * SharedPreferences, turns prayer times on and runs AlarmController until its listener reports
 * success. That run fills the "vakitler" table of db.db with a month of rows. Helpers read this
 * state back: rows counts the table, today reads PrayerTimesManager's six times, and next and
 * lastBroadcastTo inspect what the app started or broadcast. clickItem and lists search a
 * ListView's adapter by item text. The WidgetHost shadow lets updates addressed to the whole
 * provider reach widgets the test created.
 */
package org.galmera.ezanvakti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.PrefsManager;
import app.core.ShelfSync;
import app.data2.AlarmController;
import app.data2.PrayerTimesManager;
import app.model.PrayerTimes;
import app.prayer.PrayerLoadListener;
import model.LocationItem;

import org.galmera.ezanvakti.aktivite.MainActivity;
import org.galmera.ezanvakti.aktivite.NamazAlarmActivity;
import org.galmera.ezanvakti.aktivite.NamazAylikVakitler;
import org.galmera.ezanvakti.aktivite.NamazBildirimSecimi;
import org.galmera.ezanvakti.aktivite.NamazKonumEkleyici;
import org.galmera.ezanvakti.aktivite.NamazVakitleri;
import org.galmera.ezanvakti.aktivite.TemaAyariActivity;
import org.galmera.ezanvakti.preferences.Pref_Namazvakti;
import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;
import org.galmera.ezanvakti.servisler.NamazZamanServisi;
import org.galmera.ezanvakti.widget.NamazvaktiWidgetIntentReceiver;
import org.galmera.ezanvakti.widget.NamazvaktiWidgetProvider;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Prayer times (org.galmera.ezanvakti) against the prayer-times stand-in: the location picker from the library's
 * prayer row, the month's download, the fragment's pages, today's and the month's lists, the alarm choice, the
 * on/off switch, the ongoing notification, the exact alarm and its screen, the widget and its colour screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w400dp-h1600dp", shadows = NamazVaktiTest.WidgetHost.class)
public class NamazVaktiTest {

    /** The home screen's widget host: an update for the provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * The real AppWidgetManager behind this shadow, used to make its update by widget ids.
         */
        @RealObject
        AppWidgetManager manager;

        /**
         * A provider-wide update is passed on to every widget id of that provider, so a widget
         * made with createWidget shows the views the app sends.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
        }
    }

    /**
     * The district id that download stores and that the location picker must end on; it is checked
     * against SECILI_SEHIR_ID1 and oynilceid.
     */
    static final int KADIKOY = 9542;

    Application app;
    SharedPreferences prefs;

    @BeforeClass
    public static void standIns() {
        testsupport.StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Tests read and write the same default preferences file the app uses for its prayer
        // settings.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // the device's media engine plays the raw sounds (a quarter second each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        // the user allowed exact alarms (the test of the receiver takes it back)
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /**
     * Waits up to 20 s of real time. Each pass runs only main-looper tasks already due, without
     * moving the looper clock, then sleeps 20 ms so other threads can progress. It fails with
     * "timed out" if done is still false after the deadline.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The month's times of the district, downloaded by the app's loader with prayer times on. */
    void download(int district, String name) {
        // commit writes synchronously, so district, name and the on switch are stored before
        // AlarmController starts below.
        prefs.edit().putInt("SECILI_SEHIR_ID1", district).putString("SECILI_SEHIR_AD", name)
                .putBoolean("PREF_NAMAZ_VAKTI_ACIK", true).commit();
        // A one-element array lets the anonymous listener hand back its result. null means no
        // answer yet, which is what waitFor polls on.
        Boolean[] result = new Boolean[1];
        new AlarmController(app, new Loaded() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }
        }).start();
        waitFor(() -> result[0] != null);
        // Fails if the loader reported failure instead of success.
        assertTrue(result[0]);
    }

    /**
     * A do-nothing PrayerLoadListener, so download overrides only onResult.
     */
    static class Loaded implements PrayerLoadListener {
        @Override
        public void onResult(boolean success) {
        }

        @Override
        public void onDistrictsLoaded(ArrayList<LocationItem> districts) {
        }

        @Override
        public void onCitiesLoaded(ArrayList<LocationItem> cities) {
        }

        @Override
        public void onCountriesLoaded(ArrayList<LocationItem> countries) {
        }
    }

    int rows() {
        // Opens db.db read-only; try-with-resources closes the Cursor and the finally block closes
        // the database, even if the count fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM vakitler", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** Today's six times in order. */
    List<String> today() {
        PrayerTimes t = PrayerTimesManager.getPrayerTimes(app);
        // The fixed order imsak, güneş, öğle, ikindi, akşam, yatsı gives the indices used
        // throughout, for example 2 for öğle and 5 for yatsı.
        return List.of(t.imsak, t.gunes, t.ogle, t.ikindi, t.aksam, t.yatsi);
    }

    static String now() {
        // The device's local time in 24-hour "HH:mm", the same form as the stored times, so plain
        // string comparison orders them.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    Intent next() {
        // Pops the next activity Intent started on the application, or null once none are left.
        // The loops that call next() until null clear older starts before a click.
        return shadowOf(app).getNextStartedActivity();
    }

    Intent lastBroadcastTo(Class<?> receiver) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches from the newest broadcast back, so the latest one aimed at the receiver's class
        // is returned; broadcasts with no explicit component are skipped.
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if (intent.getComponent() != null && receiver.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Clicks the first row whose item's toString equals name, using its index as both position and
     * id, and fails if no row matches.
     */
    static void clickItem(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    static boolean lists(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet simply gives false, so waitFor keeps polling while the picker
        // loads.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).toString())) return true;
        }
        return false;
    }

    /** The main screen's library in the given style, with the prayer-times shelf switched on. */
    static org.galmera.risale_inur.ui.activity.main.MainActivity library(String style) {
        // Creates the default shelves and switches on the shelf returned by tidleRafiVer(3). It
        // then stores style under "kturu1" before MainActivity is built, so the library renders in
        // that style ("yatay" or "dik" here). The 500 ms of idling lets the activity's posted work
        // run.
        new ShelfSync(RuntimeEnvironment.getApplication()).ensureDefaultShelves();
        RafRecord prayer = RafRecord.tidleRafiVer(3);
        prayer.setAktifmi(true);
        prayer.save();
        PrefsManager.getInstance().editor.putString("kturu1", style).commit();
        org.galmera.risale_inur.ui.activity.main.MainActivity main =
                Robolectric.buildActivity(org.galmera.risale_inur.ui.activity.main.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    @Test
    public void locationPickerFromTheLibraryRowDownloadsTheMonth() {
        Activity main = library("yatay");
        View locate = main.findViewById(R.id.frame_namaz).findViewById(R.id.location_button);
        assertTrue(locate.isShown());
        while (next() != null) ;
        locate.performClick();
        Intent intent = next();
        assertEquals(NamazKonumEkleyici.class.getName(), intent.getComponent().getClassName());

        NamazKonumEkleyici picker = Robolectric.buildActivity(NamazKonumEkleyici.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.location_list);
        // Each level loads on its own: the country list (waited on through "ALMANYA"), then
        // Istanbul's level after Turkey is picked, then the district after İSTANBUL.
        waitFor(() -> lists(list, "ALMANYA"));
        clickItem(list, app.getString(R.string.namaz_turkey));
        waitFor(() -> lists(list, "İSTANBUL"));
        clickItem(list, "İSTANBUL");
        waitFor(() -> lists(list, "KADIKÖY"));
        clickItem(list, "KADIKÖY");
        // Picking the district finishes the picker, which waitFor polls on.
        waitFor(picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(10, shadowOf(picker).getResultIntent().getIntExtra("result", 0));
        assertEquals(KADIKOY, prefs.getInt("SECILI_SEHIR_ID1", 0));
        assertEquals("KADIKÖY", prefs.getString("SECILI_SEHIR_AD", ""));
        // The "oyn" keys keep the id of each level of the chosen path (country, city, district),
        // in addition to SECILI_SEHIR_ID1.
        assertEquals(2, prefs.getInt("oynulkeid", 0));
        assertEquals(540, prefs.getInt("oynsehirid", 0));
        assertEquals(KADIKOY, prefs.getInt("oynilceid", 0));
        // Choosing a location also turns prayer times on and fetches the month, so rows() and
        // today() below work without calling download.
        assertTrue(prefs.getBoolean("PREF_NAMAZ_VAKTI_ACIK", false));
        // the stand-in's 30 days from today, today's six times in the order of the day
        assertEquals(30, rows());
        List<String> times = today();
        for (int i = 0; i < 6; i++) {
            assertTrue(times.get(i), times.get(i).matches("\\d\\d:\\d\\d"));
            // Plain string order is valid because every time matched two-digit "HH:mm" above; for
            // example "05:12" sorts before "13:01".
            if (i > 0) assertTrue(times.toString(), times.get(i - 1).compareTo(times.get(i)) < 0);
        }
        // The refresh date is saved as getDateString(0), the same value the receiver test later
        // waits for.
        assertEquals(PrayerTimesManager.getDateString(0), prefs.getString("PREF_GUNCELLEME_YAPILAN_TARIH", ""));
    }

    @Test
    public void fragmentUpdatesThenShowsSevenPagesAndCyclesAnAlarm() {
        // The district is set and prayer times are on, but the table is empty, which is the state
        // where the fragment shows its update button instead of pages.
        prefs.edit().putInt("SECILI_SEHIR_ID1", KADIKOY).putString("SECILI_SEHIR_AD", "KADIKÖY")
                .putBoolean("PREF_NAMAZ_VAKTI_ACIK", true).commit();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // on, but nothing downloaded yet: the update button fetches the month
        View update = host.findViewById(R.id.update_button);
        assertTrue(update.isShown());
        update.performClick();
        ViewPager pager = host.findViewById(R.id.prayer_pager);
        // The update is done when the pager's adapter exists with seven pages; the month's 30 rows
        // are in the table by then.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        assertEquals(30, rows());

        // the page of öğle: its alarm cycles 2 -> 4 -> 0, each with a toast and a reschedule
        pager.setCurrentItem(2, false);
        View page = null;
        // The öğle page is found by its title among the pager's children instead of being taken by
        // child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.prayer_name);
            if (app.getString(R.string.namaz_dhuhr_title).contentEquals(name.getText())) page = pager.getChildAt(i);
        }
        assertNotNull(page);
        // The page's time equals today's third time, the öğle entry of today().
        assertEquals(today().get(2), ((TextView) page.findViewById(R.id.time_text)).getText().toString());
        View alarm = page.findViewById(R.id.alarm_button);
        alarm.performClick();
        assertEquals(4, prefs.getInt("PREF_VAKTIN_ALARM_DURUMU2", -1));
        // The toast starts with the name of time 2 from namaz_vakit_adlari, and a broadcast to
        // NamazAlarmReceiver shows that the alarm was rescheduled.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getResources().getStringArray(R.array.namaz_vakit_adlari)[2]));
        assertNotNull(lastBroadcastTo(NamazAlarmReceiver.class));
        alarm.performClick();
        // The second click takes the state from 4 to 0.
        assertEquals(0, prefs.getInt("PREF_VAKTIN_ALARM_DURUMU2", -1));

        while (next() != null) ;
        // The settings button, the city name and the page each start their own screen, checked one
        // after the other through next().
        host.findViewById(R.id.settings_button).performClick();
        assertEquals(Pref_Namazvakti.class.getName(), next().getComponent().getClassName());
        host.findViewById(R.id.city_text).performClick();
        assertEquals(NamazKonumEkleyici.class.getName(), next().getComponent().getClassName());
        page.performClick();
        assertEquals(NamazVakitleri.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void todayHighlightsTheNextTimeAndMonthListsFromToday() {
        download(KADIKOY, "KADIKÖY");
        NamazVakitleri screen = Robolectric.buildActivity(NamazVakitleri.class).setup().get();
        // the screen keeps the ongoing notification going while prayer times are on
        assertEquals(NamazZamanServisi.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("KADIKÖY", ((TextView) screen.findViewById(R.id.city_name)).getText().toString());
        int[] timeIds = {R.id.imsak_time, R.id.gunes_time, R.id.ogle_time, R.id.ikindi_time, R.id.aksam_time, R.id.yatsi_time};
        List<String> times = today();
        String now = now();
        // nextIndex is the first of the six times later than now, or -1 after yatsı. For example,
        // at 14:00 with öğle at 13:05 and ikindi at 16:20 it is 3.
        int nextIndex = -1;
        for (int i = 0; i < 6 && nextIndex < 0; i++) {
            if (times.get(i).compareTo(now) > 0) nextIndex = i;
        }
        int primary = app.getColor(R.color.namaz_color_primary);
        for (int i = 0; i < 6; i++) {
            TextView time = screen.findViewById(timeIds[i]);
            assertEquals(times.get(i), time.getText().toString());
            // Only the next time is drawn in namaz_color_primary; with nextIndex at -1, no time
            // is.
            assertEquals("time " + i + " at " + now, i == nextIndex, time.getCurrentTextColor() == primary);
        }

        while (next() != null) ;
        screen.findViewById(R.id.monthly_times_button).performClick();
        Intent month = next();
        assertEquals(NamazAylikVakitler.class.getName(), month.getComponent().getClassName());
        NamazAylikVakitler monthly = Robolectric.buildActivity(NamazAylikVakitler.class, month).setup().get();
        ViewGroup rows = monthly.findViewById(R.id.times_container);
        // The month screen has one row per stored day, 30 in all, and its first row is today: same
        // imsak, same Gregorian date as today's screen.
        assertEquals(30, rows.getChildCount());
        assertEquals(times.get(0), ((TextView) rows.getChildAt(0).findViewById(R.id.imsak_time)).getText().toString());
        assertEquals(screen.<TextView>findViewById(R.id.gregorian_date).getText().toString(),
                ((TextView) rows.getChildAt(0).findViewById(R.id.miladi_date)).getText().toString());

        screen.findViewById(R.id.ogle_row).performClick();
        Intent choice = next();
        assertEquals(NamazBildirimSecimi.class.getName(), choice.getComponent().getClassName());
        // The öğle row opens the choice screen with vktid 2, the same suffix as in
        // PREF_VAKTIN_ALARM_DURUMU2.
        assertEquals(2, choice.getIntExtra("vktid", -1));
    }

    @Test
    public void notificationChoiceWritesSoundsAndMinutesAndUnlocksTheLongRange() {
        download(KADIKOY, "KADIKÖY");
        // vktid 0 selects imsak, so every preference written below ends in 0.
        NamazBildirimSecimi screen = Robolectric.buildActivity(NamazBildirimSecimi.class,
                new Intent(app, NamazBildirimSecimi.class).putExtra("vktid", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // an alarm sound: previewed in the dialog, then confirmed
        ((ListView) screen.findViewById(R.id.alarm_list)).performItemClick(null, 3, 3);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView play = dialog.findViewById(R.id.play_button);
        play.performClick();
        assertEquals(app.getString(R.string.namaz_stop_label), play.getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(3, prefs.getInt("PREF_VAKTIN_ALARM_DURUMU0", -1));
        assertFalse(dialog.isShowing());
        assertNotNull(lastBroadcastTo(NamazAlarmReceiver.class));

        // the advance notice: 15 minutes before, with its own sound
        Spinner minutes = screen.findViewById(R.id.minutes_spinner);
        // The spinner's position is the number of minutes itself, so position 15 is stored as 15.
        minutes.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, prefs.getInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE0", -1));
        ((ListView) screen.findViewById(R.id.notice_list)).performItemClick(null, 2, 2);
        android.app.AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.findViewById(R.id.confirm_button).performClick();
        assertEquals(2, prefs.getInt("vaktinobcesi0", -1));

        // five taps on the title open the range up to 600 minutes
        assertEquals(61, minutes.getAdapter().getCount());
        for (int i = 0; i < 5; i++) screen.findViewById(R.id.vakit_title).performClick();
        assertTrue(prefs.getBoolean("yoneticimiyimt2", false));
        assertEquals(601, minutes.getAdapter().getCount());
    }

    /**
     * Checks that widening the spinner to 601 entries leaves position 15 selected and the stored
     * 15 unchanged.
     */
    @Test
    public void managerModeKeepsTheChosenAdvanceMinutes() {
        download(KADIKOY, "KADIKÖY");
        NamazBildirimSecimi screen = Robolectric.buildActivity(NamazBildirimSecimi.class,
                new Intent(app, NamazBildirimSecimi.class).putExtra("vktid", 0)).setup().get();
        Spinner minutes = screen.findViewById(R.id.minutes_spinner);
        minutes.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) screen.findViewById(R.id.vakit_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, minutes.getSelectedItemPosition());
        assertEquals(15, prefs.getInt("PREF_ALARM_VAKTINDEN_KAC_DAKIKA_ONCE0", -1));
    }

    @Test
    public void switchOnOpensThePickerAndOffClearsEverything() {
        Pref_Namazvakti screen = Robolectric.buildActivity(Pref_Namazvakti.class).setup().get();
        ListView list = screen.getListView();
        while (next() != null) ;
        // Row 0 is the on/off switch. With prayer times off it starts the location picker for a
        // result instead of turning on directly.
        list.performItemClick(null, 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NamazKonumEkleyici.class.getName(), pick.getComponent().getClassName());

        download(KADIKOY, "KADIKÖY");
        // After download the switch is on, so the same row now asks for confirmation first.
        screen = Robolectric.buildActivity(Pref_Namazvakti.class).setup().get();
        screen.getListView().performItemClick(null, 0, 0);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the on flag, the city name and id, and every row of the table, and
        // stops NamazZamanServisi.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("PREF_NAMAZ_VAKTI_ACIK", true));
        assertEquals("", prefs.getString("SECILI_SEHIR_AD", "x"));
        assertEquals(0, prefs.getInt("SECILI_SEHIR_ID1", -1));
        assertEquals(0, rows());
        assertEquals(NamazZamanServisi.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceShowsTheTimesAndFeedsTheWidget() {
        download(KADIKOY, "KADIKÖY");
        NamazZamanServisi service = Robolectric.buildService(NamazZamanServisi.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The foreground notification's RemoteViews are inflated into a FrameLayout so their texts
        // can be read like ordinary views.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        List<String> times = today();
        assertEquals(times.get(0), ((TextView) shown.findViewById(R.id.imsak_text)).getText().toString());
        assertEquals(times.get(5), ((TextView) shown.findViewById(R.id.yatsi_text)).getText().toString());
        assertEquals("KADIKÖY", ((TextView) shown.findViewById(R.id.city_text)).getText().toString());

        Intent feed = lastBroadcastTo(NamazvaktiWidgetIntentReceiver.class);
        assertEquals(NamazvaktiWidgetProvider.refreshWidgetAction, feed.getAction());
        // "vakitler" is the six times joined with "|" plus a trailing "|", for example
        // "05:10|06:40|13:05|16:20|19:30|20:55|".
        assertEquals(String.join("|", times) + "|", feed.getStringExtra("vakitler"));
        // the minute icon counts the minutes left in the last hour
        String left = feed.getStringExtra("digerveriler").split("\\|")[0];
        // The first "|" field of "digerveriler" is the remaining time as "HH:mm"; for example
        // "00:42" gives 0 × 60 + 42 = 42 minutes.
        int minutes = Integer.parseInt(left.substring(0, 2)) * 60 + Integer.parseInt(left.substring(3));
        // Up to 60 minutes the small icon is the drawable named ic_kalan_<minutes>, so 42 gives
        // ic_kalan_42. Above 60 it is namaz_app_icon.
        int icon = minutes <= 60 ? app.getResources().getIdentifier("ic_kalan_" + minutes, "drawable", app.getPackageName())
                : R.drawable.namaz_app_icon;
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.namaz_countdown_format, left),
                ((TextView) shown.findViewById(R.id.remaining_text)).getText().toString());

        // the widget shows what the service sent
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NamazvaktiWidgetProvider.class, R.layout.widget_namazvakti);
        // The service's broadcast is replayed by hand. Through WidgetHost it reaches the widget
        // just created, which then shows öğle and the remaining time.
        new NamazvaktiWidgetIntentReceiver().onReceive(app, feed);
        View widget = widgets.getViewFor(id);
        assertEquals(times.get(2), ((TextView) widget.findViewById(R.id.ogle_text)).getText().toString());
        assertEquals(left, ((TextView) widget.findViewById(R.id.remaining_text)).getText().toString());
    }

    @Test
    public void receiverSchedulesTheNextAlarmWhichOpensTheAlarmScreen() {
        download(KADIKOY, "KADIKÖY");
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // not refreshed today: scheduling also fetches the month again
        prefs.edit().putString("PREF_GUNCELLEME_YAPILAN_TARIH", "").commit();
        // The action "said.intent.alarmitekrarkur" asks the receiver to schedule the next alarm.
        // waitFor ends once the refresh date is today's again, which shows the month was fetched
        // too.
        app.sendBroadcast(new Intent(app, NamazAlarmReceiver.class).setAction("said.intent.alarmitekrarkur"));
        waitFor(() -> PrayerTimesManager.getDateString(0).equals(prefs.getString("PREF_GUNCELLEME_YAPILAN_TARIH", "")));
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(scheduled);
        // the default choices ring at every time but güneş; after yatsı, tomorrow's imsak
        List<String> times = today();
        String now = now();
        String expected = PrayerTimesManager.getPrayerTimes(app).tomorrowImsak;
        int day = 1;
        // Index 1, güneş, is skipped. The first remaining time later than now is expected today
        // (day 0); if none is left, tomorrowImsak is expected with day 1.
        for (int i : new int[]{0, 2, 3, 4, 5}) {
            if (times.get(i).compareTo(now) > 0) {
                expected = times.get(i);
                day = 0;
                break;
            }
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.triggerAtTime);
        assertEquals(expected, String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        Calendar today = Calendar.getInstance();
        // Any day-of-year difference other than 0 counts as 1, so an alarm on 1 January, set on 31
        // December, still counts as tomorrow.
        assertEquals(day, at.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0 ? 0 : 1);

        // it fires: the alarm screen plays the sound and leads to today's times
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        // The saved broadcast carries the sound's "rawid". Sending it again starts
        // NamazAlarmActivity with the same "rawid".
        assertTrue(fired.getIntExtra("rawid", 0) > 0);
        while (next() != null) ;
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = next();
        assertEquals(NamazAlarmActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(fired.getIntExtra("rawid", 0), ring.getIntExtra("rawid", -1));
        NamazAlarmActivity alarm = Robolectric.buildActivity(NamazAlarmActivity.class, ring).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        alarm.findViewById(R.id.show_times_button).performClick();
        assertEquals(NamazVakitleri.class.getName(), next().getComponent().getClassName());
        // The show-times button opens today's times and finishes the alarm screen.
        assertTrue(alarm.isFinishing());

        // without the exact-alarm permission: a notice and the permission screen, nothing scheduled
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // With exact alarms refused, the same request schedules nothing, shows
        // namaz_exact_alarm_message and starts the settings screen that asks for the permission.
        app.sendBroadcast(new Intent(app, NamazAlarmReceiver.class).setAction("said.intent.alarmitekrarkur"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(app.getString(R.string.namaz_exact_alarm_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, next().getAction());
    }

    @Test
    public void widgetShowsTodayOpensTheAppAndTakesItsColour() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // no location yet: the widget's update asks for one
        while (next() != null) ;
        // With no location stored, updateAppAction starts MainActivity with
        // "widgettengeldikonumekle" set, and that activity then starts the location picker.
        new NamazvaktiWidgetIntentReceiver().onReceive(app, new Intent(NamazvaktiWidgetProvider.updateAppAction));
        Intent host = next();
        assertTrue(host.getBooleanExtra("widgettengeldikonumekle", false));
        Robolectric.buildActivity(MainActivity.class, host).setup();
        assertEquals(NamazKonumEkleyici.class.getName(), next().getComponent().getClassName());

        download(KADIKOY, "KADIKÖY");
        // A widget created after download is filled on creation with today's times and the city,
        // through the provider and WidgetHost.
        int id = widgets.createWidget(NamazvaktiWidgetProvider.class, R.layout.widget_namazvakti);
        View widget = widgets.getViewFor(id);
        assertEquals(today().get(0), ((TextView) widget.findViewById(R.id.imsak_text)).getText().toString());
        assertEquals(today().get(4), ((TextView) widget.findViewById(R.id.aksam_text)).getText().toString());
        assertEquals("KADIKÖY", ((TextView) widget.findViewById(R.id.city_text)).getText().toString());

        // openAppAction starts MainActivity with "widgettengeldi" set, and that activity opens
        // today's times.
        new NamazvaktiWidgetIntentReceiver().onReceive(app, new Intent(NamazvaktiWidgetProvider.openAppAction));
        host = next();
        assertTrue(host.getBooleanExtra("widgettengeldi", false));
        Robolectric.buildActivity(MainActivity.class, host).setup();
        assertEquals(NamazVakitleri.class.getName(), next().getComponent().getClassName());

        // the colour screen, as the widget's configure activity
        TemaAyariActivity colours = Robolectric.buildActivity(TemaAyariActivity.class,
                new Intent(app, TemaAyariActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View palette = colours.findViewById(R.id.color_palette);
        // A down and an up at (5, 5) pick the palette's colour at that point. It is stored under
        // PREF_WIDGET_BACKGROUND_RENK and shown on theme_preview.
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        int colour = prefs.getInt("PREF_WIDGET_BACKGROUND_RENK", 0);
        assertEquals(colour, ((ColorDrawable) colours.findViewById(R.id.theme_preview).getBackground()).getColor());
        colours.findViewById(R.id.theme_save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
        // Saving returns RESULT_OK with EXTRA_APPWIDGET_ID, which the widget host needs from a
        // configure activity. The onUpdate that follows repaints the widget's background with the
        // stored colour.
        assertEquals(id, shadowOf(colours).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        new NamazvaktiWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        assertEquals(colour, ((ColorDrawable) widgets.getViewFor(id).getBackground()).getColor());
    }

    @Test
    public void verticalLibraryHeaderSummarisesTheNextTime() {
        download(KADIKOY, "KADIKÖY");
        // download runs before the library is built, so the vertical library's prayer row has
        // times to summarise.
        Activity main = library("dik");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TextView city = null;
        // Takes the first visible row that has a district name, then walks up its parents to the
        // view that also contains llVakitler, which is the prayer row.
        for (int i = 0; i < list.getChildCount() && city == null; i++) {
            city = list.getChildAt(i).findViewById(R.id.tvIlceAdi);
        }
        assertNotNull(city);
        assertEquals("KADIKÖY", city.getText().toString());
        View row = (View) city.getParent();
        while (row.findViewById(R.id.llVakitler) == null) row = (View) row.getParent();
        assertTrue(((TextView) row.findViewById(R.id.tvKalanzaman)).getText().length() > 0);
        // The row shows a remaining time and a time name containing ":".
        assertTrue(((TextView) row.findViewById(R.id.tvVakitAdi)).getText().toString().contains(":"));
        while (next() != null) ;
        // Clicking the times opens NamazVakitleri, and the settings button opens Pref_Namazvakti.
        row.findViewById(R.id.llVakitler).performClick();
        assertEquals(NamazVakitleri.class.getName(), next().getComponent().getClassName());
        row.findViewById(R.id.ibayarlar).performClick();
        assertEquals(Pref_Namazvakti.class.getName(), next().getComponent().getClassName());
    }
}
