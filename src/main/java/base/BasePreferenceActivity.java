package base;

import android.preference.PreferenceActivity;

/**
 * Base of the app's framework preference screens.
 */
public class BasePreferenceActivity extends PreferenceActivity {
}
