/*
 * Robolectric tests for the settings hub AyarlarActivity under a Turkish locale. Each test gets
 * the hub's preference list through hub() and clicks rows by position: 0–5 open screens, 7 resets
 * and 8 picks a language. The tests then check the started Intent, a dialog, or the PrefsManager
 * singleton's stored keys. Keys written before hub() is built share that singleton with the
 * activities under test.
 */
package org.galmera.risale_inur.ui.activity.settings;

import static org.galmera.risale_inur.ui.activity.splash.StartChain.idle;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.launch;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.next;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.open;
import static org.galmera.risale_inur.ui.activity.splash.StartChain.returningUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.ListView;

import org.galmera.ezanvakti.preferences.Pref_Namazvakti;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivityTest;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.settings.SettingsActivity;
import org.galmera.risale_inur.extension.preferences.Pref_Gorsel;
import org.galmera.risale_inur.extension.preferences.Pref_Kontrol;
import org.galmera.risale_inur.extension.preferences.Pref_Sms;
import org.galmera.risale_inur.extension.preferences.Pref_Yedekleme;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.core.PrefsManager;

/** The settings hub: each row opens its screen, a key set there drives the reader, reset clears the keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr-rTR")
public class AyarlarActivityTest {

    /**
     * Builds and sets up the activity, then lets pending work settle with idle(0). Fragment index
     * 0 is cast to SettingsFragment, so another fragment added first would throw
     * ClassCastException.
     */
    private static ListView hub() {
        AyarlarActivity a = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        idle(0);
        AyarlarActivity.SettingsFragment f = (AyarlarActivity.SettingsFragment) a.getSupportFragmentManager()
                .getFragments().get(0);
        return f.getListView();
    }

    @Test
    public void eachRowOpensItsScreen() {
        ListView list = hub();
        // Array order must match the hub's row order, since index i is clicked as list position i.
        // Position 6 is not covered here.
        Class<?>[] screens = {Pref_Gorsel.class, Pref_Kontrol.class, SettingsActivity.class, Pref_Yedekleme.class,
                Pref_Sms.class, Pref_Namazvakti.class};
        for (int i = 0; i < screens.length; i++) {
            // Passes a null view with position and id both set to i. The hub then starts the
            // screen's activity, which next() is expected to return.
            list.performItemClick(null, i, i);
            Intent intent = next();
            assertNotNull(screens[i].getName(), intent);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass throws if an entry is not an Activity. Building each screen from its own
            // Intent checks that it starts with that Intent.
            assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup().get());
        }
    }

    @Test
    public void resetRestoresTheDefaults() {
        // Seeds the key before the hub exists, so the reset has a stored value to remove. commit()
        // writes synchronously, so the value is there at once.
        PrefsManager.getInstance().editor.putString("s3seskapamatusu", "secim_kitapligagit").commit();
        ListView list = hub();
        // Row 7 shows a framework android.app.AlertDialog. The reset happens only after its
        // positive button is clicked.
        list.performItemClick(null, 7, 7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(PrefsManager.getInstance().preferences.contains("s3seskapamatusu"));
    }

    @Test
    public void keyChosenOnTheControlPageDrivesTheReader() throws InterruptedException {
        // Prepares the reader through ReadBookActivityTest's own static and instance helpers
        // before book 1001 is opened.
        ReadBookActivityTest.standIns();
        ReadBookActivityTest reader = new ReadBookActivityTest();
        reader.downloadShelf();
        Pref_Kontrol page = Robolectric.buildActivity(Pref_Kontrol.class).setup().get();
        ListPreference volumeDown = (ListPreference) page.findPreference("s3seskapamatusu");
        // Matching the localized title confirms the key found is the volume-down setting on this
        // page.
        assertEquals(page.getString(R.string.p_seskapama_core), volumeDown.getTitle().toString());
        // setValue stores the choice in the preference's SharedPreferences, where the reader built
        // below reads it.
        volumeDown.setValue("secim_kitapligagit");
        Intent book = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("booknid", 1001);
        ActivityController<ReadBookActivity> c = Robolectric.buildActivity(ReadBookActivity.class, book).setup();
        // Lets the reader finish loading before the key is sent.
        idle(2000);
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // With this stored value, a volume-down press makes the reader finish.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void languageChoiceRestartsTheMainScreenInEnglish() {
        returningUser();
        // the first start has already taken the device's language
        PrefsManager.getInstance().editor.putBoolean("dilscildimi", true).commit();
        ListView list = hub();
        // Unlike the reset row, row 8 opens an androidx AlertDialog, hence the ShadowDialog lookup
        // and cast.
        list.performItemClick(null, 8, 8);
        idle(0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // List index 1 is the choice expected to store "en" under dilpref.
        dialog.getListView().performItemClick(null, 1, 1);
        idle(0);
        assertEquals("en", PrefsManager.getInstance().preferences.getString("dilpref", ""));
        Intent restart = next();
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        // The restart goes through Splash. launch and open follow it to MainActivity, and the
        // English title "Library" shows English resources in use despite the tr-rTR qualifier.
        MainActivity main = open(launch(restart), MainActivity.class);
        assertEquals("Library", main.getSupportActionBar().getTitle().toString());
    }
}
