package org.galmera.risale_inur.extension.preferences;

import android.os.Bundle;

import org.galmera.risale_inur.R;

import base.BasePreferenceActivity;

/**
 * Visual settings of the reader (full screen, page number, translation display, brightness, citations).
 */
public class Pref_Gorsel extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_gorsel_core);
    }
}
