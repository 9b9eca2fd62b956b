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

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.galmera.risale_inur.R;
import membership.AccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsManager;

/** Register, the name in the drawer header and My page, logout, a refused and a good login: from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR-h1200dp")
public class MembershipTest {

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
        DrawerLayout layout = DrawerSections.find(main.getWindow().getDecorView(), DrawerLayout.class);
        layout.openDrawer(GravityCompat.START);
        idle(500);
        View list = layout.findViewById(R.id.material_drawer_recycler_view);
        View row = text(list, main.getString(item));
        if (row == null) { // the header shows its items in the list when tapped
            View profile = text(layout.getChildAt(layout.getChildCount() - 1), header);
            assertNotNull(header, profile);
            while (!profile.isClickable()) {
                profile = (View) profile.getParent();
            }
            profile.performClick();
            idle(500);
            row = text(list, main.getString(item));
        }
        assertNotNull(main.getString(item), row);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(1000);
    }

    static void type(MaterialDialog dialog, int id, String text) {
        ((EditText) dialog.getCustomView().findViewById(id)).setText(text);
    }

    /** Registers a new account from the drawer of this main screen; waits for the stand-in's answer. */
    public static void register(MainActivity main, String name, String mail) {
        account(main, main.getString(R.string.uyelik), R.string.hesapolustur);
        MaterialDialog dialog = AccountManager.getInstance().dialog;
        assertTrue(dialog.isShowing());
        type(dialog, R.id.etUyeadi, name);
        type(dialog, R.id.etUyemail, mail);
        type(dialog, R.id.etSifre, "gizli1");
        type(dialog, R.id.etSifre2, "gizli1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("registration", () -> AccountManager.getInstance().isUserLoggedIn());
        idle(500);
    }

    public static void login(MainActivity main, String mail, String password) {
        account(main, main.getString(R.string.uyelik), R.string.giris);
        MaterialDialog dialog = AccountManager.getInstance().dialog;
        type(dialog, R.id.etUyeadi, mail);
        type(dialog, R.id.etSifre, password);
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

        login(main, "ayse@ornek.com", "yanlis");
        assertFalse(AccountManager.getInstance().isUserLoggedIn());
        assertEquals("E-posta ya da şifre yanlış", ShadowToast.getTextOfLatestToast());

        login(main, "ayse@ornek.com", "gizli1");
        assertTrue(AccountManager.getInstance().isUserLoggedIn());
        assertEquals("Ayşe Okur", AccountManager.getInstance().getUserName());
    }
}
