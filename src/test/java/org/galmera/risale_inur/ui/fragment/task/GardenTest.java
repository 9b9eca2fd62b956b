/*
 * Covers the task garden on MainActivity for a logged-in reader, and the shop and timed-question
 * activities it leads to. joinedGarden is the shared entry point. It writes a returning user and a
 * fresh login, opens MainActivity through Splash with gorev=1, presses the join button and waits
 * for 5 task rows. It hands the activity back through a one-element array. Task progress comes
 * from a sticky DailyTaskUpdater posted on the default EventBus. Gems are read from the
 * TaskGardenManager singleton, tasks from GunlukGorevRecord and purchases from GorevBahcemRecord.
 * row forces a layout before each lookup, and tap feeds raw touch events.
 */
package org.galmera.risale_inur.ui.fragment.task;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.findShownText;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launcherIntent;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.GorevBahcemRecord;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;
import org.galmera.risale_inur.extension.oyun.gorev.views.BahceView;
import org.galmera.risale_inur.ui.activity.alisveris.AlisverisYapActivity;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.test.TestSorusuActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsManager;
import app.events.DailyTaskUpdater;
import app.garden.TaskGardenManager;
import task.TaskStatus;
import tasks.TaskType;
import testsupport.DrawerSections;

/** The tasks garden on My page: joining, today's tasks from the task stand-in, progress by events, rewards and the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-w360dp-h1200dp")
public class GardenTest {

    /**
     * Each loggedIn call increments this before using it, so the first call writes 5101 and any
     * later call in the same run writes a higher uid and different strings.
     */
    private static int reader = 5100;

    /** What a login through the membership service leaves in the preferences. */
    static void loggedIn() {
        reader++;
        // The uid, its token, the email, the logged-in flag and the geciciuye uid and token pair
        // are all written. commit() writes synchronously, so they are in place before the launch.
        PrefsManager.getInstance().editor.putInt("uyeuid", reader).putString("uyeuidtoken", "u" + reader)
                .putString("uyemail", "okur" + reader + "@ornek.tr").putBoolean("uyegirdimi", true)
                .putInt("geciciuyeuid1", reader).putString("geciciuyetoken", "t" + reader).commit();
    }

    /** My page's task tab for a logged-in reader, after tapping the garden's join button. */
    static BahceView joinedGarden(MainActivity[] shown) {
        returningUser();
        loggedIn();
        MainActivity main = open(launch(launcherIntent().putExtra("gorev", 1)), MainActivity.class);
        idle(1000);
        BahceView garden = main.findViewById(R.id.viewBahcecik);
        // Before the join, viewKatilTavsiyeCerceve must be visible, which shows that this reader
        // has not joined yet.
        assertTrue(garden.findViewById(R.id.viewKatilTavsiyeCerceve).isShown());
        garden.findViewById(R.id.btnKatil).performClick();
        // waitFor polls under the label "today's tasks". The join counts as done only once the
        // adapter holds 5 task rows.
        waitFor("today's tasks", () -> rows(garden).getAdapter().getItemCount() == 5);
        shown[0] = main;
        return garden;
    }

    static RecyclerView rows(BahceView garden) {
        return garden.findViewById(R.id.recyclerView);
    }

    static View row(BahceView garden, String name) {
        RecyclerView list = rows(garden);
        // The RecyclerView is measured at exactly 720 px wide and at most 4000 px tall, then laid
        // out at that size. This makes it bind its rows as children before the loop reads them.
        // Only rows that fit in that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.lblAdi);
            if (title.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // A missing row fails with the task's name instead of a null dereference later in the
        // caller.
        throw new AssertionError("no task " + name);
    }

    static String button(BahceView garden, String task) {
        // The btnAl label shows the task's state: the tests expect "Başla", R.string.al, or
        // R.string.tamamlandi once the task is claimed.
        return ((TextView) row(garden, task).findViewById(R.id.btnAl)).getText().toString();
    }

    /** A reader's mark earns the mark task, whose reward is then claimed. Returns the gems held. */
    static int claimTheMarkTask(BahceView garden, MainActivity main) {
        // postSticky keeps the event on the bus, so subscribers that register later still receive
        // it.
        EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.isaretolustur));
        idle(100);
        assertEquals(main.getString(R.string.al), button(garden, "İşaret koy"));
        row(garden, "İşaret koy").findViewById(R.id.btnAl).performClick();
        // The wait stops only when the count is exactly 5, so the returned value is 5 as long as
        // this call returns.
        waitFor("the reward", () -> TaskGardenManager.getInstance().getGemCount() == 5);
        return TaskGardenManager.getInstance().getGemCount();
    }

    /**
     * A DOWN event and then an UP event 50 ms later are sent at the centre of the child at this
     * index, dispatched to the list so its item touch handling sees a real tap. The index counts
     * attached children, not adapter positions. idle(0) then runs the work the tap posted.
     */
    static void tap(RecyclerView list, int position) {
        View item = list.getChildAt(position);
        // getLeft and getTop are in the list's own coordinates, so x and y are already relative to
        // the list the events are dispatched to.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    @Test
    public void joiningListsTodaysTasksAndAMarkEarnsItsReward() {
        MainActivity[] main = new MainActivity[1];
        BahceView garden = joinedGarden(main);
        // Joining stores "gkatildi" as true.
        assertTrue(PrefsManager.getInstance().preferences.getBoolean("gkatildi", false));
        assertEquals(5, GunlukGorevRecord.bugununGorevleriniVer().size());
        assertEquals("Başla", button(garden, "Not al"));
        assertEquals(5, claimTheMarkTask(garden, main[0]));
        // The idle lets the row rebind after the claim, so its label reads tamamlandi and
        // lblCevher shows 5.
        idle(1000);
        assertEquals(main[0].getString(R.string.tamamlandi), button(garden, "İşaret koy"));
        assertEquals("5", ((TextView) garden.findViewById(R.id.lblCevher)).getText().toString());
    }

    @Test
    public void theShopSellsWhatTheGemsPayForAndRefusesTheRest() {
        MainActivity[] main = new MainActivity[1];
        BahceView garden = joinedGarden(main);
        claimTheMarkTask(garden, main[0]);
        garden.findViewById(R.id.llalisverisyap).performClick();
        AlisverisYapActivity shop = open(next(), AlisverisYapActivity.class);
        RecyclerView items = shop.findViewById(R.id.recyclerView);
        tap(items, 0); // 4 gems
        // Five gems minus the 4 for item 0 leaves 1.
        assertEquals("1", ((TextView) shop.findViewById(R.id.lblCevher)).getText().toString());
        tap(items, 1); // 6 gems: more than is left
        assertEquals(shop.getString(R.string.yeterlicevheryok), ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the label at 1.
        assertEquals("1", ((TextView) shop.findViewById(R.id.lblCevher)).getText().toString());
        tap(items, 15); // a second league's item is locked
        assertEquals(shop.getString(R.string.nesneyialmakicingorevyap), ShadowToast.getTextOfLatestToast());
        // viewAl commits the purchase and closes the shop, so waitFor waits until the activity is
        // finishing.
        shop.findViewById(R.id.viewAl).performClick();
        waitFor("the purchase", shop::isFinishing);
        // The manager's count ends at 1, the same as the label after the first tap, so the refused
        // and locked taps took nothing.
        assertEquals(1, TaskGardenManager.getInstance().getGemCount());
        assertEquals("[1]", GorevBahcemRecord.bugununKaydiniVer().nesneler);
    }

    @Test
    public void theTestTaskIsAnsweredInTheTimedQuestion() {
        MainActivity[] main = new MainActivity[1];
        joinedGarden(main);
        // This takes the first of today's testsorusu tasks. Joining put such a task in today's
        // list.
        GunlukGorevRecord task = GunlukGorevRecord.bugununGorevleriniTureGoreVer(TaskType.testsorusu).get(0);
        TestSorusuActivity test = tapAnswer(main[0], task, "Erik");
        test.findViewById(R.id.viewTamamBtn).performClick();
        // The idle of 1500 ms lets the question screen finish before the task record is read back.
        idle(1500);
        assertEquals(TaskStatus.yapildi.name(), GunlukGorevRecord.gorevIdileGorevVer(task.gorevid).gorevdurumu);
        // A right answer leaves the task marked yapildi with a reward of 4. The wrong-answer test
        // below expects 3.
        assertEquals(4, GunlukGorevRecord.gorevIdileGorevVer(task.gorevid).odul);
    }

    @Test
    public void aWrongAnswerConfirmedTwiceCostsOneStep() {
        MainActivity[] main = new MainActivity[1];
        joinedGarden(main);
        GunlukGorevRecord task = GunlukGorevRecord.bugununGorevleriniTureGoreVer(TaskType.testsorusu).get(0);
        TestSorusuActivity test = tapAnswer(main[0], task, "Elma");
        // The first press confirms the wrong answer and the second, after a 100 ms idle, confirms
        // it again. The reward drops from 4 to 3.
        test.findViewById(R.id.viewTamamBtn).performClick();
        idle(100);
        test.findViewById(R.id.viewTamamBtn).performClick();
        idle(1500);
        assertEquals(3, GunlukGorevRecord.gorevIdileGorevVer(task.gorevid).odul);
    }

    /** Opens the timed question of this test task and taps the answer with this text. */
    private static TestSorusuActivity tapAnswer(MainActivity main, GunlukGorevRecord task, String text) {
        // The task's gorevid goes in the intent, so the question screen opens directly and not
        // through the task row.
        TestSorusuActivity test = open(new Intent(main, TestSorusuActivity.class).putExtra("gorevid", task.gorevid), TestSorusuActivity.class);
        View answer = findShownText(test.getWindow().getDecorView(), text);
        int[] at = new int[2];
        answer.getLocationInWindow(at);
        // getLocationInWindow gives window coordinates. The tap is sent to the decor view 10 px to
        // the right of and below the answer's top-left corner, so it goes through the window's
        // touch dispatch rather than performClick.
        DrawerSections.tap(test.getWindow().getDecorView(), at[0] + 10, at[1] + 10, 50);
        return test;
    }
}
