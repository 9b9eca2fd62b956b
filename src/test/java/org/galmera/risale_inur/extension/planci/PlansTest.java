/*
 * End-to-end Robolectric tests of reading plans and habits. They start from the Plans tab of
 * MainActivity and move between screens with the StartChain helpers: launch/open to start an
 * activity, next() to take the intent it fired, and idle(ms) to advance the main looper. Shared
 * helpers search view trees by text or by type, force a layout so list children exist, open the
 * plan-type dialog, and drive the PlanOlusturActivity wizard through its pager to a saved plan.
 * Saved plans are read back from the database with habits(), and dialogs are picked up from
 * ShadowDialog. Every test relies on the @Before setup of a returning user with books 1001 and
 * 1002 downloaded.
 */
package org.galmera.risale_inur.extension.planci;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.Cache;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.alarm.AlarmGenelReceiver;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.views.CheckView;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.extension.planci.okumaplanlari.OkumaPlaniAlarmdaKitapaZiptatici;
import org.galmera.risale_inur.ui.activity.alarm.AlarmOkumaPlaniActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.plan.PlanOlusturActivity;
import org.galmera.risale_inur.ui.activity.plan.PlanOzetActivity;
import org.galmera.risale_inur.ui.activity.plan.PlanTavsiyeOlusturActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.core.AppUtils;
import app.habits.HabitPlanManager;
import testsupport.Shelves;

/**
 * Reading plans and habits from the main screen's Plans tab: the habit list, the plan wizard, the recommended
 * plan, ticking today, the habit screen and its editor, the library's plan row into the reader, plan reminders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class PlansTest {

    /** A returning user with the two-book sample shelf (tid 100: bahar, deniz) downloaded. */
    @Before
    public void twoBooks() {
        // Must run first, so the launch in plansTab() comes up as a known returning user and does
        // not go through first-run steps.
        returningUser();
        // Downloads books 1001 and 1002 from shelf 100. The wizard offers these two books, and the
        // reader tests open them by id.
        Shelves.download(new int[]{100}, 1001, 1002);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text has the same characters as text, or null if none does. contentEquals compares the
     * contents of a CharSequence, so styled text also matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first order, matched by class. The root itself is returned if it is of the type.
     * Callers use the first match, such as the first ImageButton as the wizard's forward button.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Measures and lays the view out at an exact 1080x1920. Without this, the RecyclerView and
     * ListView have no laid-out children, so the tap at (10,10) would land on nothing and
     * getChildAt(0) would return null.
     */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Ordering by the position column makes get(0) the habit shown first in the list.
     */
    static List<HabitRecord> habits() {
        return new Select().from(HabitRecord.class).orderBy("position").execute();
    }

    /** The main screen's Plans tab: it opens the habit list. */
    static ListHabitsActivity plansTab() {
        // The Plans label is found by its text inside the bottom navigation bar. The click goes to
        // the label's parent, the tab item view, not to the TextView.
        MainActivity main = open(launch(), MainActivity.class);
        View label = find(find(main.getWindow().getDecorView(), AHBottomNavigation.class), main.getString(R.string.planlar));
        ((View) label.getParent()).performClick();
        idle(0);
        // The click only fires an intent, so the list activity is opened from the intent that
        // next() returns.
        return open(next(), ListHabitsActivity.class);
    }

    /** The library's new-plan entry (the list with "yeniolustur"), then row `type` of the plan types. */
    static void newPlan(ListHabitsActivity list, int type) {
        // Builds a second list activity with the "yeniolustur" extra, which makes the list show
        // the plan-type dialog. idle(600) gives the dialog time to appear.
        Robolectric.buildActivity(ListHabitsActivity.class,
                new Intent(list, ListHabitsActivity.class).putExtra("yeniolustur", true)).setup();
        idle(600);
        MaterialDialog types = null;
        // Keeps the last MaterialDialog in show order. Earlier dialogs, such as the exact-alarm
        // prompt, are of other types and are skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog) types = (MaterialDialog) d;
        }
        // Uses type as both the position and the id of the clicked row. Row 0 leads to the
        // recommended-plan screen and row 1 to the wizard.
        find(types.getWindow().getDecorView(), ListView.class).performItemClick(null, type, type);
        idle(0);
    }

    /** Lets the pager's slide run frame by frame, as drawing does on a device. */
    static void slide(View next, androidx.viewpager.widget.ViewPager pager) {
        next.performClick();
        // 40 steps of 16 ms give 640 ms of virtual time. computeScroll() moves the pager's
        // scroller one step each time, so the page actually changes before the next click.
        for (int i = 0; i < 40; i++) {
            idle(16);
            pager.computeScroll();
        }
        idle(0);
    }

    /** The wizard up to its last step: the sample shelf, both its books, then the details form. */
    static PlanOlusturActivity wizardDetails(ListHabitsActivity list) {
        newPlan(list, 1);
        PlanOlusturActivity wizard = open(next(), PlanOlusturActivity.class);
        RecyclerView shelves = find(wizard.getWindow().getDecorView(), RecyclerView.class);
        layOut(shelves);
        // A press and release at (10,10), 50 ms apart, tap the first shelf card in the laid-out
        // list.
        long t = SystemClock.uptimeMillis();
        shelves.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shelves.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(0);
        // Selects every book on the chosen shelf, here bahar and deniz.
        wizard.findViewById(R.id.btnTumunuSec).performClick();
        ImageButton next = find(wizard.getWindow().getDecorView(), ImageButton.class);
        // Two slides move from the shelf step past the book step to the details form.
        slide(next, wizard.getPager());
        slide(next, wizard.getPager());
        return wizard;
    }

    /** A plan over the two sample books made with the wizard, exact alarms allowed; its list is returned. */
    static ListHabitsActivity wizardPlan() {
        // Exact alarms are allowed before the tab opens, so the plan's reminder can be booked when
        // the plan is saved.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ListHabitsActivity list = plansTab();
        PlanOlusturActivity wizard = wizardDetails(list);
        find(wizard.getWindow().getDecorView(), "DONE").performClick();
        idle(0);
        return list;
    }

    @Test
    public void plansTabListsHabitsAndAsksForExactAlarms() {
        ListHabitsActivity list = plansTab();
        // Without exact-alarm permission, opening the tab shows this AlertDialog. Its positive
        // button should open the system settings screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.notialarmdes), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, next().getAction());

        // Row 0 of the plan-type dialog leads to the recommended-plan screen, not the wizard.
        newPlan(list, 0);
        assertEquals(PlanTavsiyeOlusturActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void wizardSavesAPlanOverTwoBooksAndListsIt() {
        ListHabitsActivity list = wizardPlan();
        HabitRecord plan = habits().get(0);
        // The title and book list come from the sample shelf. The books are joined with "|", and
        // the first of them is the active start.
        assertEquals("Mevsim Defterleri", plan.getBaslik());
        assertEquals("bahar|deniz", plan.getKitaplar());
        assertEquals("bahar", plan.getAktifBasFile1());
        assertEquals(20, (int) plan.getGunluksh());
        assertEquals(9, (int) plan.reminderHour);
        // advanceToday ran: today's range is set
        assertEquals(AppUtils.getInstance().getCurrentDate(), plan.bugunTarih);
        assertNotNull(plan.getAktifSonFile1());

        // A freshly opened list must show the new plan by its title.
        list = open(new Intent(list, ListHabitsActivity.class), ListHabitsActivity.class);
        assertNotNull(find(list.getWindow().getDecorView(), "Mevsim Defterleri"));
    }

    @Test
    public void wizardTotalCountsEveryPageOfBothBooks() {
        PlanOlusturActivity wizard = wizardDetails(plansTab());
        int pages = 0;
        // Each book counts end minus start plus one. For example, pages 1 to 21 give 21 pages. The
        // wizard's total must equal the sum over both books.
        for (String file1 : new String[]{"bahar", "deniz"}) {
            BookRecord book = BookRecord.file1leSatiriVer(file1);
            pages += book.getBitisSh() - book.getBaslangicSh() + 1;
        }
        assertEquals("" + pages, ((TextView) wizard.findViewById(R.id.tvTopSayfa)).getText().toString());
    }

    @Test
    public void wizardRefusesAnEmptyPlanName() {
        PlanOlusturActivity wizard = wizardDetails(plansTab());
        ((EditText) wizard.findViewById(R.id.editText1)).setText("");
        find(wizard.getWindow().getDecorView(), "DONE").performClick();
        idle(0);
        assertEquals(wizard.getString(R.string.programadigirmelisiniz), ShadowToast.getTextOfLatestToast());
        // After the refusal no habit is saved and the wizard stays open, so the user can enter a
        // name.
        assertTrue(habits().isEmpty());
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void recommendedPlanSavesOneHabitPerRowLeft() {
        ListHabitsActivity list = plansTab();
        newPlan(list, 0);
        PlanTavsiyeOlusturActivity wizard = open(next(), PlanTavsiyeOlusturActivity.class);
        // The recommended list takes time to load. idle(1500) is allowed before sliding and
        // idle(1000) after it, before the rows are read.
        idle(1500);
        slide(find(wizard.getWindow().getDecorView(), ImageButton.class), wizard.getPager());
        idle(1000);
        RecyclerView rows = wizard.findViewById(R.id.rvliste);
        int count = rows.getAdapter().getItemCount();
        // The first row is expected to be Kur'an-ı Kerim. Deleting it must lower the adapter count
        // by exactly one.
        assertEquals("Kur'an-ı Kerim", ((TextView) rows.getChildAt(0).findViewById(R.id.tvadi)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.ivsil).performClick();
        idle(0);
        assertEquals(count - 1, rows.getAdapter().getItemCount());

        find(wizard.getWindow().getDecorView(), "DONE").performClick();
        idle(0);
        // After DONE, a shelf picker lists the shelf and its title on two lines. Confirming it,
        // then 4 seconds of idle time, lets the saving finish and the wizard close.
        MaterialDialog shelf = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(shelf.getWindow().getDecorView(), "Örnekler\nMevsim Defterleri"));
        shelf.getActionButton(DialogAction.POSITIVE).performClick();
        idle(4000);
        assertTrue(wizard.isFinishing());

        HabitRecord risale = null;
        // No saved habit may come from the deleted row. The Risale-i Nur habit must be a plan over
        // the downloaded books.
        for (HabitRecord h : habits()) {
            assertFalse(h.getBaslik().startsWith("Kur'an-ı Kerim"));
            if ("Risale-i Nur".equals(h.getBaslik())) risale = h;
        }
        assertNotNull(risale);
        assertEquals("bahar|deniz", risale.getKitaplar());
        assertTrue(risale.isPlan());
    }

    @Test
    public void recommendedPlanClosedAtOnceDoesNotCrash() {
        ListHabitsActivity list = plansTab();
        newPlan(list, 0);
        // The screen is destroyed right after setup. The 1500 ms idle then lets its delayed work
        // run against a destroyed activity, and the test passes if nothing throws.
        ActivityController<PlanTavsiyeOlusturActivity> wizard =
                Robolectric.buildActivity(PlanTavsiyeOlusturActivity.class, next()).setup();
        idle(0);
        wizard.pause().stop().destroy();
        idle(1500);
        assertTrue(wizard.get().isDestroyed());
    }

    @Test
    public void tickingTodayInTheListMarksThePlanDone() {
        ListHabitsActivity list = wizardPlan();
        list = open(new Intent(list, ListHabitsActivity.class), ListHabitsActivity.class);
        ListView rows = find(list.getWindow().getDecorView(), ListView.class);
        layOut(rows);
        // A long click on the first row's CheckView marks today. The result is checked through the
        // habit's flag and through exactly one row in the Repetitions table.
        find(rows.getChildAt(0), CheckView.class).performLongClick();
        idle(0);
        HabitRecord plan = habits().get(0);
        assertTrue(plan.getBugunYapildimi());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(Cache.openDatabase(), "Repetitions"));

        // Opening the habit must show the same state as a ticked CheckBox.
        rows.performItemClick(rows.getChildAt(0), 0, plan.getid());
        ShowHabitActivity show = open(next(), ShowHabitActivity.class);
        assertTrue(find(show.getWindow().getDecorView(), CheckBox.class).isChecked());
    }

    @Test
    public void habitEditorSavesChangesAndDeletesAfterConfirming() {
        ListHabitsActivity list = wizardPlan();
        // The habit is addressed by a content URI ending in its id. The "duzenle" extra opens the
        // editor dialog, which appears after idle(600).
        Intent edit = new Intent(list, ShowHabitActivity.class)
                .setData(Uri.parse("content://org.galmera.risale_inur/habit/" + habits().get(0).getid())).putExtra("duzenle", true);
        open(edit, ShowHabitActivity.class);
        idle(600);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.etAdi)).setText("Akşam okuması");
        ((Spinner) editor.findViewById(R.id.spGunlukSayfa)).setSelection(1);
        idle(0);
        editor.findViewById(R.id.btnKaydet).performClick();
        idle(0);
        HabitRecord plan = habits().get(0);
        assertEquals("Akşam okuması", plan.getBaslik());
        assertEquals(2, (int) plan.getGunluksh());

        // Opens the editor a second time and deletes. The plan is removed only after the androidx
        // AlertDialog's positive button confirms it.
        open(edit, ShowHabitActivity.class);
        idle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSil).performClick();
        idle(0);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(habits().isEmpty());
    }

    @Test
    public void libraryPlanRowOpensTheReaderAtThePlansPageWithItsMarker() {
        wizardPlan();
        HabitRecord plan = habits().get(0);
        MainActivity main = open(launch(), MainActivity.class);
        idle(1000);
        View row = find(main.getWindow().getDecorView(), "Mevsim Defterleri");
        while (row.findViewById(R.id.ivmenu) == null) row = (View) row.getParent();
        row.findViewById(R.id.ivmenu).performClick();
        idle(0);
        // row 3: the plan's details dialog
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        idle(0);
        // Menu item 3 shows the plan's first book with its page range in the details dialog.
        assertEquals("Bahar Notları (1 - 21 arası)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.p2)).getText().toString());
        // row 0: the plan's place in the reader
        row.findViewById(R.id.ivmenu).performClick();
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(0);
        Intent reader = next();
        // Menu item 0 sends the reader to book 1001 and to the plan's active start page, through
        // the "extra_fihristziplash" extra.
        assertEquals(1001, reader.getIntExtra("booknid", 0));
        assertEquals((int) plan.getAktifBasSh(), reader.getIntExtra("extra_fihristziplash", 0));

        ReadBookActivity book = open(reader, ReadBookActivity.class);
        idle(2000);
        RelativeLayout page = book.findViewById(R.id.rv_kitapscroll);
        // After the reader settles, the first ImageView on the page must be the plan start marker,
        // checked by the drawable resource it was created from.
        ImageView marker = find(page, ImageView.class);
        assertNotNull(marker);
        assertEquals(R.drawable.ic_prgbas, shadowOf(marker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void planReminderFiresItsAlarmScreen() {
        // Every media source now reports a 1000 ms duration with no preparation delay, so the
        // alarm screen's sound can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListHabitsActivity list = wizardPlan();
        int id = habits().get(0).getid();
        // With FLAG_NO_CREATE this returns null unless a broadcast with this action and request
        // code (the habit id) was already booked, so a non-null value proves that saving the plan
        // set its reminder.
        PendingIntent booked = PendingIntent.getBroadcast(list, id, new Intent(list, AlarmGenelReceiver.class)
                .setAction("said.intent.broadcastplanlayici"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(booked);
        try {
            // Sending the booked intent stands in for the alarm going off. A cancelled intent
            // fails the test.
            booked.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        idle(500);
        AlarmOkumaPlaniActivity alarm = open(next(), AlarmOkumaPlaniActivity.class);
        idle(500);
        assertEquals(alarm.getString(R.string.prgadi, "Mevsim Defterleri"), ((TextView) alarm.findViewById(R.id.prgadi)).getText().toString());
        // The open button on the alarm screen goes through Splash, not straight to the reader.
        alarm.findViewById(R.id.btnAc).performClick();
        assertEquals(Splash.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void planAlarmJumpOpensTheBookAtThePlansPlace() {
        wizardPlan();
        HabitRecord plan = habits().get(0);
        // The jump activity takes the habit id as "nid" and must forward the same book and page
        // extras as the library menu.
        Robolectric.buildActivity(OkumaPlaniAlarmdaKitapaZiptatici.class,
                new Intent(RuntimeEnvironment.getApplication(), OkumaPlaniAlarmdaKitapaZiptatici.class).putExtra("nid", plan.getid())).setup();
        Intent reader = next();
        assertEquals(ReadBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1001, reader.getIntExtra("booknid", 0));
        assertEquals((int) plan.getAktifBasSh(), reader.getIntExtra("extra_fihristziplash", 0));
    }

    @Test
    public void addPlanFromTheReaderNeedsANameThenOpensItsEditor() {
        ReadBookActivity book = open(new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("booknid", 1002), ReadBookActivity.class);
        idle(1000);
        // Asks to add a plan for file deniz starting at page 2, with 5 as the last argument. The
        // name dialog keeps its positive button disabled while the input is empty.
        new HabitPlanManager(book).showAddPlanDialog("deniz", 2, 5);
        idle(0);
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(name.getActionButton(DialogAction.POSITIVE).isEnabled());
        name.getInputEditText().setText("Deniz okuması");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        HabitRecord plan = habits().get(0);
        assertEquals("Deniz okuması", plan.getBaslik());
        // The new plan starts at the given file and page, then opens in ShowHabitActivity with the
        // editor flag set.
        assertEquals("deniz", plan.getAktifBasFile1());
        assertEquals(2, (int) plan.getAktifBasSh());
        Intent show = next();
        assertEquals(ShowHabitActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("content://org.galmera.risale_inur/habit/" + plan.getid(), show.getDataString());
        assertTrue(show.getBooleanExtra("duzenle", false));
    }

    @Test
    public void planSummaryOpens() {
        // Started with no extras, the summary must list Risale-i Nur with the count 10 in its
        // text.
        PlanOzetActivity summary = Robolectric.buildActivity(PlanOzetActivity.class).setup().get();
        assertNotNull(find(summary.getWindow().getDecorView(), "Risale-i Nur (10)"));
    }
}
