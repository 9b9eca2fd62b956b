/*
 * Shows the text sharing preferences by adding the pref_sms_core XML to the base preference
 * activity.
 */
package org.galmera.risale_inur.extension.preferences;

import android.os.Bundle;

import org.galmera.risale_inur.R;

import base.BasePreferenceActivity;

/**
 * Text sharing settings.
 */
public class Pref_Sms extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_sms_core);
    }
}
