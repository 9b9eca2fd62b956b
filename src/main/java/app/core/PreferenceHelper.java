/*
 * Writes floats as rounded ints and reads ints back through the shared PrefsManager.
 */
package app.core;

import android.content.Context;

public class PreferenceHelper {

    private PrefsManager prefs;
    public int slotA;
    public int slotB;
    public int slotC;
    public int slotD;
    public int slotE;

    public PreferenceHelper(Context context) {
        this.prefs = PrefsManager.getInstance();
    }

    public void saveFloatAsInt(String key, float val) {
        // Math.round rounds half up, so 2.5 stores 3 and -2.5 stores -2.
        prefs.editor.putInt(key, Math.round(val));
        prefs.editor.commit();
    }

    public int getInt(String key, int def) {
        return prefs.preferences.getInt(key, def);
    }
}
