/*
 * Hosts a preference screen, filled from the pref_aliskanlik XML resource, as the activity's whole
 * content.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import org.galmera.risale_inur.R;

/**
 * The habit/plan settings (checkmark order, toggling with a short tap, pure black background).
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The fragment is public and static so that the fragment manager can recreate it by itself
     * after a configuration change.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_aliskanlik, rootKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // here would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
