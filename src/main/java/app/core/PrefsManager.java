package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.galmera.risale_inur.MyApplication;

public class PrefsManager {
    /**
     * Built eagerly when the class loads, so MyApplication.context must already be set at first
     * use.
     */
    private static volatile PrefsManager instance=new PrefsManager();
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public static PrefsManager getInstance()
    {
        return instance;
    }

    private PrefsManager()
    {
        context= MyApplication.context;
        preferences= PreferenceManager.getDefaultSharedPreferences(  context);
        // One shared Editor for all callers, who call apply() after each put.
        editor=preferences.edit();
    }
}
