/*
 * Runs group scenarios across two accounts on one MainActivity, switching readers through
 * MembershipTest's register, login and logout. A founder creates a group from the Together tab's
 * group list. A second reader finds it with the list's search, sends a join request, and can
 * cancel it. The founder accepts or refuses it from the group page's ranking. Ranking rows are
 * counted by type: 1 for ranked members and 5 for pending requests, as the assertions name them.
 * Accept, refuse and leave rebuild the group page, so rebuilt() is registered just before those
 * steps and the new page is read from it. The last tests cover history, invite links and a push
 * that reopens a group.
 */
package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.app;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.service.MyFirebaseMessagingService;
import org.galmera.risale_inur.ui.activity.game.GrupDetayiActivity;
import org.galmera.risale_inur.ui.activity.game.GrupGecmisiActivity;
import org.galmera.risale_inur.ui.activity.game.GrupGecmisiistatistikActivity;
import org.galmera.risale_inur.ui.activity.game.GrupListesi2Activity;
import org.galmera.risale_inur.ui.activity.game.YeniGrupActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model2.RankingItem;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.messaging.FirebaseMessagingService;
import membership.AccountManager;
import util.DateUtils;

/** Groups from the Together tab: created (a 3-letter name refused), found by a second reader, asked to join, accepted by the founder; history, invite link and push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class GroupsTest {

    /**
     * Opens the Together tab, taps its group entry and opens the list screen that the tap starts.
     */
    private static GrupListesi2Activity groupList(MainActivity main) {
        TogetherTest.together(main);
        main.findViewById(R.id.llGruplarim).performClick();
        return open(next(), GrupListesi2Activity.class);
    }

    /** Lays the list out at a phone's width (a list shown after the activity's first layout has no rows yet). */
    private static void lay(RecyclerView list) {
        // 720 pixels exact width, height up to 1200, then a layout to that measured size; after
        // this, getChildAt(0) holds the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    /**
     * Counts items of one row type. Each item is cast to RankingItem, so an adapter holding other
     * items throws ClassCastException.
     */
    private static int count(BaseQuickAdapter<?, ?> adapter, int type) {
        int n = 0;
        for (Object item : adapter.getData()) {
            if (((RankingItem) item).getItemType() == type) n++;
        }
        return n;
    }

    /** Finds a group by name with the group list's search and opens its page. */
    private static GrupDetayiActivity search(MainActivity main, String name) {
        GrupListesi2Activity list = groupList(main);
        // The search field is the action view of the list's options menu item, reached through the
        // shadow's options menu.
        SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.app_bar_search).getActionView();
        // Passing true submits the query. A query as short as "Ok" is refused with a toast instead
        // of searching.
        search.setQuery(name, true);
        RecyclerView found = list.findViewById(R.id.recyclerViewAra);
        waitFor("search results", () -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() > 0);
        lay(found);
        // The first result row is opened, so the name must be specific enough for the wanted group
        // to come first.
        found.getChildAt(0).performClick();
        GrupDetayiActivity page = open(next(), GrupDetayiActivity.class);
        idle(1000);
        return page;
    }

    /** Creates a group from the group list and opens the page the form starts. */
    private static void create(MainActivity main, String name) {
        shadowOf(groupList(main)).clickMenuItem(R.id.menu_yenigrup);
        YeniGrupActivity create = open(next(), YeniGrupActivity.class);
        ((EditText) create.findViewById(R.id.etGrupAdi)).setText(name);
        // Clears earlier toasts so the wait below ends on this save's outcome, not an old message.
        ShadowToast.reset();
        create.findViewById(R.id.btnKaydet).performClick();
        Intent[] detail = new Intent[1];
        // The wait ends when either a screen is started or a toast appears; the toast text becomes
        // the assertion's message, so a refused save shows why.
        waitFor("the new group", () -> (detail[0] = next()) != null || ShadowToast.getLatestToast() != null);
        assertEquals(ShadowToast.getTextOfLatestToast(), GrupDetayiActivity.class.getName(), detail[0].getComponent().getClassName());
        open(detail[0], GrupDetayiActivity.class); // takes the group's sticky refresh, as on the device
    }

    /** A finger's tap on the middle of the view, sent to the window as the screen sends it. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates; for a view at (100, 200) of size 40 by 20
        // the tap lands at (120, 210).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Down and up are sent through the decor view 50 ms apart at one point, so hit-testing and
        // touch listeners run, not only a click listener.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** The shown row of the group page's list holding the view with this id. */
    private static View rowView(GrupDetayiActivity page, int id) {
        RecyclerView ranking = page.findViewById(R.id.recyclerView);
        // Lets the rows bind before they are searched.
        idle(100);
        // Only rows attached to the RecyclerView are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < ranking.getChildCount(); i++) {
            View found = ranking.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        // The failure names the id's resource entry, not its number.
        throw new AssertionError("no row with " + page.getResources().getResourceEntryName(id));
    }

    private static BaseQuickAdapter<?, ?> ranking(Activity page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Logs out from the drawer and waits for the stand-in's answer (the next account gets a reader of its own). */
    /** Logs in with the test password and waits for the session (a toast of the logout before may come first). */
    static void login(MainActivity main, String mail) {
        // Every account in these tests uses the password "gizli1".
        MembershipTest.login(main, mail, "gizli1");
        waitFor("the login", () -> AccountManager.getInstance().isUserLoggedIn());
    }

    private static void logout(MainActivity main, String name) {
        MembershipTest.account(main, name, R.string.cikis);
        waitFor("the logout", () -> !AccountManager.getInstance().isUserLoggedIn());
    }

    /** The screens created from now on (a page the code rebuilds with recreate() comes back as a new one). */
    private static List<Activity> rebuilt() {
        // The callback is registered on the application and stays for the rest of the test. It
        // adds each activity created after this call in creation order, so get(0) is the first
        // screen created afterwards.
        List<Activity> created = new ArrayList<>();
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        return created;
    }

    /** The group invite box on the main screen, once it shows the group's name and its button. */
    private static View invited(MainActivity main, String group) {
        View[] box = new View[1];
        // Polls until the cookie box exists and its action button is visible, since the box can
        // appear before its content is filled.
        waitFor("the invite box", () -> (box[0] = main.getWindow().getDecorView().findViewById(R.id.cookie)) != null
                && box[0].findViewById(R.id.btn_action).getVisibility() == View.VISIBLE);
        assertEquals(group, ((TextView) box[0].findViewById(R.id.tv_title)).getText().toString());
        return box[0];
    }

    private static MaterialDialog dialog() {
        // Casts the latest dialog, so it throws if the latest one is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void createSearchJoinAndAccept() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        MembershipTest.register(main, "Ali Kurucu", "ali@ornek.com");
        GrupListesi2Activity list = groupList(main);
        shadowOf(list).clickMenuItem(R.id.menu_yenigrup);
        YeniGrupActivity form = open(next(), YeniGrupActivity.class);
        EditText name = form.findViewById(R.id.etGrupAdi);
        // Three letters are refused: the save shows the gurupadienazdortharf toast and starts no
        // screen.
        name.setText("Abc");
        form.findViewById(R.id.btnKaydet).performClick();
        idle(0);
        assertEquals(form.getString(R.string.gurupadienazdortharf), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        create(main, "Okuma Dostları");

        logout(main, "Ali Kurucu");
        MembershipTest.register(main, "Banu Okur", "banu@ornek.com");
        list = groupList(main);
        SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.app_bar_search).getActionView();
        ShadowToast.reset();
        search.setQuery("Ok", true);
        assertEquals(list.getString(R.string.enazucharfyazmalisiniz), ShadowToast.getTextOfLatestToast());
        GrupDetayiActivity page = search(main, "Okuma Dost");
        TextView join = page.findViewById(R.id.btnKatil);
        assertEquals(page.getString(R.string.katil), join.getText().toString());
        join.performClick();
        // The join button's text changes to grupsahibindenonaybekleniyor once the request is
        // recorded.
        waitFor("the join request", () -> page.getString(R.string.grupsahibindenonaybekleniyor).contentEquals(join.getText()));

        logout(main, "Banu Okur");
        login(main, "ali@ornek.com");
        GrupDetayiActivity admin = search(main, "Okuma Dostları");
        BaseQuickAdapter<?, ?> adapter = ranking(admin);
        // The founder sees exactly one pending row and one ranked row, themself.
        waitFor("the pending request", () -> count(adapter, 5) == 1);
        assertEquals("the founder ranked", 1, count(adapter, 1));

        // the founder accepts with a tap on the request's button; the page comes again from the answer
        List<Activity> rebuilt = rebuilt();
        tap(admin, rowView(admin, R.id.llkabulet));
        // After the accept, the rebuilt page must show two ranked members.
        waitFor("the accepted member", () -> !rebuilt.isEmpty() && count(ranking(rebuilt.get(0)), 1) == 2);
        // The request row must be gone.
        assertEquals(0, count(ranking(rebuilt.get(0)), 5));

        // the new member leaves from the page's menu
        logout(main, "Ali Kurucu");
        login(main, "banu@ornek.com");
        GrupDetayiActivity member = search(main, "Okuma Dostları");
        // llkatkim is visible to a member, which confirms Banu joined before she leaves.
        assertEquals(View.VISIBLE, member.findViewById(R.id.llkatkim).getVisibility());
        List<Activity> left = rebuilt();
        shadowOf(member).clickMenuItem(R.id.menu_katil);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The page rebuilt after leaving shows the join button again with the katil text.
        waitFor("the page after leaving", () -> !left.isEmpty() && left.get(0).findViewById(R.id.btnKatil).isShown());
        assertEquals(member.getString(R.string.katil), ((TextView) left.get(0).findViewById(R.id.btnKatil)).getText().toString());
    }

    @Test
    public void requestCancelledThenRejected() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        MembershipTest.register(main, "Ece Kurucu", "ece@ornek.com");
        create(main, "Gece Okuyanlar");
        logout(main, "Ece Kurucu");
        MembershipTest.register(main, "Fatih Okur", "fatih@ornek.com");
        GrupDetayiActivity page = search(main, "Gece Okuyanlar");
        TextView join = page.findViewById(R.id.btnKatil);
        join.performClick();
        waitFor("the join request", () -> page.getString(R.string.grupsahibindenonaybekleniyor).contentEquals(join.getText()));
        // A second click while the request is pending asks to cancel it; the positive button
        // confirms.
        join.performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the cancelled request", () -> page.getString(R.string.katil).contentEquals(join.getText()));
        // A third click sends a new request, which the founder then refuses.
        join.performClick();
        waitFor("the second request", () -> page.getString(R.string.grupsahibindenonaybekleniyor).contentEquals(join.getText()));

        logout(main, "Fatih Okur");
        login(main, "ece@ornek.com");
        GrupDetayiActivity admin = search(main, "Gece Okuyanlar");
        waitFor("the pending request", () -> count(ranking(admin), 5) == 1);
        List<Activity> rebuilt = rebuilt();
        tap(admin, rowView(admin, R.id.llreddet));
        // Refusing also asks for confirmation before the page is rebuilt.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Only the founder stays ranked, and the request row is gone.
        waitFor("the page after the refusal", () -> !rebuilt.isEmpty() && count(ranking(rebuilt.get(0)), 1) == 1);
        assertEquals(0, count(ranking(rebuilt.get(0)), 5));
    }

    @Test
    public void historyOpensAPastMonthsFigures() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        login(main, "kerem@ornek.com"); // the stand-in's sample group, founded three months ago
        GrupDetayiActivity page = search(main, "Sabah Halkası");
        shadowOf(page).clickMenuItem(R.id.menu_gecmis);
        GrupGecmisiActivity history = open(next(), GrupGecmisiActivity.class);
        RecyclerView months = history.findViewById(R.id.recyclerView);
        // A group founded three months ago lists three past months.
        assertEquals("the months since the founding", 3, ((BaseQuickAdapter<?, ?>) months.getAdapter()).getData().size());
        lay(months);
        // The first row is the latest past month.
        months.getChildAt(0).performClick(); // last month
        GrupGecmisiistatistikActivity month = open(next(), GrupGecmisiistatistikActivity.class);
        TextView minutes = month.findViewById(R.id.tvdakika);
        waitFor("the month's figures", () -> minutes.getText().length() > 0);
        // The sample group's figures for that month are 510 in tvdakika and 2 in tvkatilimci, with
        // two ranked members.
        assertEquals("510", minutes.getText().toString());
        assertEquals("2", ((TextView) month.findViewById(R.id.tvkatilimci)).getText().toString());
        assertEquals(2, count(ranking(month), 1));
    }

    @Test
    public void historyOfAGroupFoundedLastYearListsEveryMonthSince() {
        Calendar founded = DateUtils.now();
        founded.add(Calendar.MONTH, -14);
        // The founding time is sent in seconds as a string in "olusturulma"; fourteen months back
        // must give fourteen rows, matching the three-month case above.
        String json = "{\"adi\":\"Eski Halka\",\"olusturulma\":\"" + founded.getTimeInMillis() / 1000 + "\"}";
        GrupGecmisiActivity history = open(new Intent(app(), GrupGecmisiActivity.class).putExtra("json", json), GrupGecmisiActivity.class);
        RecyclerView months = history.findViewById(R.id.recyclerView);
        assertEquals(14, ((BaseQuickAdapter<?, ?>) months.getAdapter()).getData().size());
    }

    @Test
    public void inviteLinkWithoutAGroupOpensTheMainScreen() {
        returningUser();
        // A link with no code after grupdavet must still reach a main screen that stays open.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ornek.org/grupdavet")).setClass(app(), Splash.class);
        MainActivity linked = open(launch(link), MainActivity.class);
        idle(1000);
        assertFalse(linked.isFinishing());
    }

    @Test
    public void inviteLinkAsksToJoinAndPushOpensTheGroup() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        MembershipTest.register(main, "Cem Kurucu", "cem@ornek.com");
        create(main, "Akşam Okuyanlar");
        GrupDetayiActivity page = search(main, "Akşam Okuyanlar");
        shadowOf(page).clickMenuItem(R.id.menu_yenikisi);
        Intent share = next();
        // The share may be wrapped in a chooser; the intent inside it carries the text.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The invite code is the text's last space-separated word.
        String code = text.substring(text.lastIndexOf(' ') + 1);
        logout(main, "Cem Kurucu");

        MembershipTest.register(main, "Deniz Okur", "deniz@ornek.com");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ornek.org/grupdavet/" + code)).setClass(app(), Splash.class);
        // The invite link goes through Splash like a link tapped outside the app.
        MainActivity linked = open(launch(link), MainActivity.class);
        View box = invited(linked, "Akşam Okuyanlar");
        box.findViewById(R.id.btn_action).performClick();
        GrupDetayiActivity joining = open(next(), GrupDetayiActivity.class);
        TextView join = joining.findViewById(R.id.btnKatil);
        // Opening the group from the invite box sends the join request with no further click, so
        // the button moves straight to the pending text.
        waitFor("the join request", () -> joining.getString(R.string.grupsahibindenonaybekleniyor).contentEquals(join.getText()));
        // The neutral button dismisses the box, which must then be gone from the window.
        box.findViewById(R.id.btn_neutral).performClick();
        idle(1000);
        assertNull(linked.getWindow().getDecorView().findViewById(R.id.cookie));

        logout(linked, "Deniz Okur");
        login(linked, "cem@ornek.com");
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("title", "Akşam Okuyanlar")
                .putExtra("body", "Yeni katılım isteği").putExtra("islem", "grubuac").putExtra("gid", code.replaceAll("[aCwt]", ""));
        // The push is delivered as a service start: create(), then startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // the box stays once the bar has moved to the library tab
        waitFor("the pushed invite", () -> linked.getWindow().getDecorView().findViewById(R.id.cookie) != null);
        idle(1000);
        invited(linked, "Akşam Okuyanlar").findViewById(R.id.btn_action).performClick();
        GrupDetayiActivity opened = open(next(), GrupDetayiActivity.class);
        // The opened page keeps the push's islem extra, and the founder sees Deniz's pending
        // request.
        assertEquals("grubuac", opened.getIntent().getStringExtra("islem"));
        waitFor("the request on the page", () -> count(ranking(opened), 5) == 1);
    }
}
