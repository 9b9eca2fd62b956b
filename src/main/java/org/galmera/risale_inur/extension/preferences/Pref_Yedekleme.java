/*
 * Loads the backup preference screen and ties its account entry to the AccountManager singleton:
 * the summary shows the member's e-mail or the no-backup text, and a tap opens profile editing or
 * the login dialog.
 */
package org.galmera.risale_inur.extension.preferences;

import android.os.Bundle;
import android.preference.Preference;

import org.galmera.risale_inur.R;

import base.BasePreferenceActivity;
import membership.AccountManager;

/**
 * Backup and sync: the member account the backups belong to. Tapping it opens the login dialog,
 * or the profile when logged in.
 */
public class Pref_Yedekleme extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_yedekleme_core);
        // The entry is looked up by key only after its XML has been added, and its summary is set
        // once here in onCreate.
        Preference account = findPreference("hesap_core");
        final AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isUserLoggedIn()) {
            account.setSummary(accountManager.getUserMail());
        } else {
            account.setSummary(R.string.aktifyedekyok);
        }
        account.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Login state is read again at tap time rather than taken from when the screen was
                // created.
                if (accountManager.isUserLoggedIn()) {
                    accountManager.showProfileEdit(Pref_Yedekleme.this);
                } else {
                    accountManager.showLoginDialog(Pref_Yedekleme.this);
                }
                return true;
            }
        });
    }
}
