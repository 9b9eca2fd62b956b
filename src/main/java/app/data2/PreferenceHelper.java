/*
 * Bundles the default SharedPreferences with one editor created at construction; writes made
 * through editor persist only after commit or apply, as resetPreferences does with commit.
 */
package app.data2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.preferences.edit();
    }

    Context context;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
}
