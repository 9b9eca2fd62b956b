package org.galmera.risale_inur.extension.preferences;

import android.os.Bundle;

import org.galmera.risale_inur.R;

import base.BasePreferenceActivity;

/**
 * Reader controls: what the hardware keys, taps, shake and long press do.
 */
public class Pref_Kontrol extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_kontrol_core);
    }
}
