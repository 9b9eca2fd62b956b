/*
 * Account flows driven from the main screen's drawer: registration, logout, a wrong and a right
 * login, the password reset, profile editing, the push token and My page's figures. text() is the
 * depth-first text search these tests and LeagueTest use. account() opens the drawer and taps an
 * item under the account header. register and login fill the dialog AccountManager holds, press
 * its positive button and wait for the outcome. Login state lives in AccountManager and
 * PrefsManager across calls, so the order matters: register leaves the user logged in, the cikis
 * item logs out, and only then does the guest header offer giris.
 */
package org.galmera.risale_inur.ui.activity.main;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import testsupport.DrawerSections;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.galmera.risale_inur.R;
import membership.AccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import core.ApiUrls;

import app.core.PrefsManager;

/** Register, the name in the drawer header and My page, logout, a refused and a good login: from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class MembershipTest {

    /**
     * Pre-order depth-first search that returns the first TextView whose text equals the string
     * char for char (contentEquals, so styling spans do not matter), or null. Visibility is not
     * checked. A null string throws.
     */
    public static View text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer, taps the account header, then the header's item with this title. */
    static void account(MainActivity main, String header, int item) {
        // The drawer is found by type under the decor view; the half-second idle lets it finish
        // opening before its list is searched.
        DrawerLayout layout = DrawerSections.find(main.getWindow().getDecorView(), DrawerLayout.class);
        layout.openDrawer(GravityCompat.START);
        idle(500);
        View list = layout.findViewById(R.id.material_drawer_recycler_view);
        View row = text(list, main.getString(item));
        // If the item is missing, the drawer layout's last child is searched for the header text,
        // climbed to its clickable ancestor and tapped; the list is then searched again.
        if (row == null) { // the header shows its items in the list when tapped
            waitFor(header, () -> text(layout.getChildAt(layout.getChildCount() - 1), header) != null);
            View profile = text(layout.getChildAt(layout.getChildCount() - 1), header);
            while (!profile.isClickable()) {
                profile = (View) profile.getParent();
            }
            profile.performClick();
            idle(500);
            row = text(list, main.getString(item));
        }
        assertNotNull(main.getString(item), row);
        // The match is a label inside the row, so the search climbs to the first clickable
        // ancestor before clicking.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // One second lets what the item started, a dialog or a logout, settle before the caller
        // goes on.
        idle(1000);
    }

    /**
     * Needs an EditText with this id in the dialog's custom view; any other view type fails the
     * cast.
     */
    static void type(MaterialDialog dialog, int id, String text) {
        ((EditText) dialog.getCustomView().findViewById(id)).setText(text);
    }

    /** Registers a new account from the drawer of this main screen; waits for the stand-in's answer. */
    public static void register(MainActivity main, String name, String mail) {
        account(main, main.getString(R.string.uyelik), R.string.hesapolustur);
        // AccountManager keeps the dialog it showed last in its dialog field, read here straight
        // after the item tap.
        MaterialDialog dialog = AccountManager.getInstance().dialog;
        assertTrue(dialog.isShowing());
        type(dialog, R.id.etUyeadi, name);
        type(dialog, R.id.etUyemail, mail);
        // Both password fields get "gizli1", the password the test's good login uses later.
        type(dialog, R.id.etSifre, "gizli1");
        type(dialog, R.id.etSifre2, "gizli1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Success is judged by the logged-in state, not by a message.
        waitFor("registration", () -> AccountManager.getInstance().isUserLoggedIn());
        idle(500);
    }

    public static void login(MainActivity main, String mail, String password) {
        account(main, main.getString(R.string.uyelik), R.string.giris);
        MaterialDialog dialog = AccountManager.getInstance().dialog;
        type(dialog, R.id.etUyeadi, mail);
        type(dialog, R.id.etSifre, password);
        // The toast is reset before the click, so the wait sees only this attempt's answer; a
        // refused and an accepted login both end with a toast, and callers check the outcome.
        ShadowToast.reset();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("login answer", () -> ShadowToast.getLatestToast() != null);
        idle(500);
    }

    @Test
    public void registerLogoutRefusedAndGoodLogin() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        register(main, "Ayşe Okur", "ayse@ornek.com");
        PrefsManager prefs = PrefsManager.getInstance();
        // After registering, the preferences hold the mail, a positive uyeuid and a positive
        // geciciuyeuid1.
        assertEquals("ayse@ornek.com", prefs.preferences.getString("uyemail", ""));
        assertTrue(prefs.preferences.getInt("uyeuid", 0) > 0);
        assertTrue(prefs.preferences.getInt("geciciuyeuid1", 0) > 0);

        DrawerLayout layout = DrawerSections.find(main.getWindow().getDecorView(), DrawerLayout.class);
        layout.openDrawer(GravityCompat.START);
        idle(500);
        assertNotNull("name in the header", text(layout, "Ayşe Okur"));
        layout.closeDrawer(GravityCompat.START);
        idle(500);

        View myPage = text(main.bottomNavigation, main.getString(R.string.sayfam));
        ((View) myPage.getParent()).performClick();
        idle(500);
        TextView name = main.findViewById(R.id.tvuyeid);
        assertEquals("Ayşe Okur", name.getText().toString());

        account(main, "Ayşe Okur", R.string.cikis);
        assertFalse(AccountManager.getInstance().isUserLoggedIn());

        // A wrong password leaves the user logged out and shows the wrong-credentials toast.
        login(main, "ayse@ornek.com", "yanlis");
        assertFalse(AccountManager.getInstance().isUserLoggedIn());
        assertEquals("E-posta ya da şifre yanlış", ShadowToast.getTextOfLatestToast());

        login(main, "ayse@ornek.com", "gizli1");
        assertTrue(AccountManager.getInstance().isUserLoggedIn());
        assertEquals("Ayşe Okur", AccountManager.getInstance().getUserName());
    }

    static void myPage(MainActivity main) {
        View tab = text(main.bottomNavigation, main.getString(R.string.sayfam));
        ((View) tab.getParent()).performClick();
        idle(500);
    }

    @Test
    public void forgottenPasswordIsAskedFromTheLoginDialog() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        register(main, "Hasan Unutkan", "sifresini.unutan@ornek.com");
        account(main, "Hasan Unutkan", R.string.cikis);
        account(main, main.getString(R.string.uyelik), R.string.giris);
        // The login dialog's neutral button opens the reset dialog, which replaces
        // AccountManager's dialog, so the field is read again after the wait.
        AccountManager.getInstance().dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        idle(300);
        MaterialDialog forgot = AccountManager.getInstance().dialog;
        assertNotNull(main.getString(R.string.sifremiyenile), MembershipTest.text(forgot.getWindow().getDecorView(), main.getString(R.string.sifremiyenile)));
        type(forgot, R.id.etUyeadi, "sifresini.unutan@ornek.com");
        ShadowToast.reset();
        forgot.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the reset answer", () -> ShadowToast.getLatestToast() != null);
        // The reset answer shows its toast and closes the dialog.
        assertEquals("Şifre bilgisi gönderildi", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isShowing());
    }

    @Test
    public void profileEditRenamesAndChangesTheAvatarInTheHeaderAndMyPage() {
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        register(main, "İpek Eski", "profil.duzenleyen@ornek.com");
        myPage(main);
        main.findViewById(R.id.ivAvatar).performClick();
        idle(300);
        MaterialDialog edit = AccountManager.getInstance().dialog;
        assertNotNull(main.getString(R.string.profilduzenle), MembershipTest.text(edit.getWindow().getDecorView(), main.getString(R.string.profilduzenle)));
        // the avatar grid: the fifth avatar
        edit.getCustomView().findViewById(R.id.ivAvatar).performClick();
        idle(300);
        MaterialDialog grid = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView avatars = DrawerSections.find(grid.getWindow().getDecorView(), RecyclerView.class);
        // Adapter position 4 is the avatar whose address ends in /avatar/5.png, as checked below.
        avatars.findViewHolderForAdapterPosition(4).itemView.performClick();
        grid.getActionButton(DialogAction.POSITIVE).performClick();
        type(edit, R.id.etUyeadi, "İpek Yeni");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        // The edit dialog closes once the answer arrives, so its closing is what the test waits
        // for.
        waitFor("the profile answer", () -> !edit.isShowing());
        idle(500);

        assertEquals("İpek Yeni", ((TextView) main.findViewById(R.id.tvuyeid)).getText().toString());
        assertTrue(AccountManager.getInstance().getAvatarUrl(), AccountManager.getInstance().getAvatarUrl().endsWith("/avatar/5.png"));
        DrawerLayout layout = DrawerSections.find(main.getWindow().getDecorView(), DrawerLayout.class);
        layout.openDrawer(GravityCompat.START);
        idle(500);
        assertNotNull("new name in the header", text(layout, "İpek Yeni"));
    }

    @Test
    public void theStartTakesTheFirebaseTokenAndSubscribesTheDailyTopic() {
        returningUser();
        open(launch(), MainActivity.class);
        PrefsManager prefs = PrefsManager.getInstance();
        // getResult on the token task throws unless the task is complete, so the token must
        // already be there. The saved value must equal it, and gunlkbildirm must be true.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), prefs.preferences.getString(ApiUrls.FIREBASE_TOKEN_KEY, ""));
        assertTrue(prefs.preferences.getBoolean("gunlkbildirm", false));
    }

    @Test
    public void myPageShowsFiguresLevelAchievementsAndTheTaskPager() throws Exception {
        // Today's 25 minutes are saved before launch, so My page shows them.
        OyunGecmisiRecord today = OyunGecmisiRecord.bugununKaydiniVer();
        today.setDk(25);
        today.save();
        // last month's reading, synced from this device then
        Calendar last = Calendar.getInstance();
        // Calendar months count from zero, hence the +1: in March, last month gives ay=2, and in
        // January it gives ay=12 with the previous year. The returned ouid is stored as
        // geciciuyeuid1 before launch, so the posted month of 900 belongs to this device.
        last.add(Calendar.MONTH, -1);
        int ouid = TogetherTest.field(TogetherTest.post("oyun/okuma", "yil=" + last.get(Calendar.YEAR) + "&ay="
                + (last.get(Calendar.MONTH) + 1) + "&aytoplami=900"), "ouid");
        PrefsManager.getInstance().editor.putInt("geciciuyeuid1", ouid).commit();
        returningUser();
        MainActivity main = open(launch(), MainActivity.class);
        // Registration waits until the first Together answer has filled getLastAchievement.
        waitFor("the together answer", () -> !AccountManager.getInstance().getLastAchievement().isEmpty());
        register(main, "Kerem Sayfa", "sayfam.okuyan@ornek.com");
        myPage(main);

        assertEquals(main.getString(R.string.sayivedk, 25), ((TextView) main.findViewById(R.id.lblistatikBugun)).getText().toString());
        // My page shows the bronz rank and exactly one image span in the past-achievement badges.
        assertEquals(main.getString(R.string.bronz), ((TextView) main.findViewById(R.id.lblRutbe)).getText().toString());
        CharSequence achievements = ((TextView) main.findViewById(R.id.lblGecmisBasariRozetleri)).getText();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblGecmisBasariRozetleri).getVisibility());
        assertEquals(1, ((Spanned) achievements).getSpans(0, achievements.length(), ImageSpan.class).length);

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(main.getString(R.string.gorev), tabs.getTabAt(0).getText().toString());
        // Selecting tab 1 must move view_pagerhesap to page 1.
        tabs.getTabAt(1).select();
        idle(300);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pagerhesap)).getCurrentItem());
    }
}
