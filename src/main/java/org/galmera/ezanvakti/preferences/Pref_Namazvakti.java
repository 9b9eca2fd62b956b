/*
 * Preference screen for the prayer-time alarm switch stored under PREF_NAMAZ_VAKTI_ACIK. A click
 * on that preference does one of three things: it starts NamazKonumEkleyici for a result, turns
 * the switch off when there is no network, or asks for confirmation. Each outcome writes the flag
 * and restarts the activity through recreateActivity, so the list shows the stored value.
 * onActivityResult handles the return from NamazKonumEkleyici and clears the flag when no result
 * data comes back.
 */
package org.galmera.ezanvakti.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.data2.PreferenceHelper;
import app.data2.PrayerTimesManager;
import app.res.StringRes;
import app.res.ThemeIds;

import base.BasePreferenceActivity;

import org.galmera.ezanvakti.aktivite.NamazKonumEkleyici;
import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class Pref_Namazvakti extends BasePreferenceActivity {
    PreferenceHelper prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(ThemeIds.themeDefault);
        // prefs is created before any click can arrive, because onAlarmPrefClick and the dialog
        // handler both write through prefs.editor.
        prefs = new PreferenceHelper(getBaseContext());

        Preference cbpref = findPreference("PREF_NAMAZ_VAKTI_ACIK");

        cbpref.setOnPreferenceClickListener(this::onAlarmPrefClick);
    }



    /**
     * When readAlarmEnabled reports true, a network connection decides between opening
     * NamazKonumEkleyici with request code 1 and writing false back; otherwise a yes/no dialog
     * asks whether to disable. Returning false leaves the click unconsumed, so the framework's
     * default handling still runs.
     */
    private boolean onAlarmPrefClick(Preference preference) {
        if (PrayerTimesManager.readAlarmEnabled(prefs)) {
            if (PrayerTimesManager.isNetworkConnected(getBaseContext())) {
                startActivityForResult(new Intent(getBaseContext(), NamazKonumEkleyici.class), 1);
            } else {
                prefs.editor.putBoolean("PREF_NAMAZ_VAKTI_ACIK", false).commit();
                recreateActivity();
            }
        } else {
            DialogInterface.OnClickListener dialogClickListener = this::onPrefDialogClick;

            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle(getText(StringRes.alarmPromptTitle)).setMessage(getText(StringRes.alarmPromptMessage)).
                    setPositiveButton(getText(StringRes.positiveLabel), dialogClickListener).setNegativeButton(getText(StringRes.negativeLabel), dialogClickListener).show();
        }
        return false;
    }

    /**
     * Yes clears the flag, stops NamazZamanServisi, shows a toast and resets the
     * PrayerTimesManager preferences; No writes true. A dialog closed without either button
     * changes nothing and does not restart the screen.
     */
    private void onPrefDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: //Yes button clicked
                prefs.editor.putBoolean("PREF_NAMAZ_VAKTI_ACIK", false).commit();
                NamazZamanServisi.stopNamazService(this.getBaseContext());
                Toast.makeText(getBaseContext(), getBaseContext().getText(StringRes.alarmDisabledMessage), Toast.LENGTH_SHORT).show();

                new PrayerTimesManager(getBaseContext()).resetPreferences();

                NamazZamanServisi.stopNamazService(this.getBaseContext());

                recreateActivity();

                break;

            case DialogInterface.BUTTON_NEGATIVE: //No button clicked

                prefs.editor.putBoolean("PREF_NAMAZ_VAKTI_ACIK", true).commit();
                recreateActivity();
                break;
        }
    }

    /**
     * Restarts with the same launching intent. The zero transitions and FLAG_ACTIVITY_NO_ANIMATION
     * hide the swap, so the rebuilt list looks like an in-place refresh.
     */
    public void recreateActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode and resultCode are not checked. Any return with no data, such as backing out
        // of NamazKonumEkleyici, turns the flag off, and every return restarts the screen.
        if (data == null) {
            prefs.editor.putBoolean("PREF_NAMAZ_VAKTI_ACIK", false).commit();
        }
        recreateActivity();
    }
}
