/*
 * Reads the habit settings from the default SharedPreferences, each under a fixed key with a fixed
 * default. It registers itself for preference changes and forwards every change to each registered
 * Listener through onDataChanged. The listener list is guarded by this object's lock. Notification
 * runs on a copy, so a listener may add or remove listeners while being called.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

/**
 * The habit screens' settings (default preferences), with listeners told when they change.
 */
public class HabitComponent implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** A home-screen habit widget. */
    public interface Widget {
    }

    public interface Listener extends Widget {
        void onDataChanged();

        default void onSelectionChanged() {
        }
    }

    private final SharedPreferences prefs;
    private final List<Listener> listeners = new LinkedList<>();

    public HabitComponent(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // SharedPreferences holds registered listeners weakly, so notifications continue only
        // while this object stays reachable.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public boolean isCheckmarkSequenceReversed() {
        return prefs.getBoolean("pref_checkmark_reverse_order", false);
    }

    public boolean isToggleEnabled() {
        return prefs.getBoolean("pref_short_toggle", false);
    }

    public int getScoreSpinnerPosition() {
        // Position 1 is used when the score interval was never chosen.
        return prefs.getInt("pref_score_view_interval", 1);
    }

    /** Pure black background on. */
    public boolean getFlag() {
        return prefs.getBoolean("pref_pure_black", false);
    }

    /** Theme: 0 light, 1 dark. */
    public int getMode() {
        return prefs.getInt("pref_theme", 0);
    }

    public synchronized void addListener(Listener l) {
        listeners.add(l);
    }

    public synchronized void removeListener(Listener l) {
        listeners.remove(l);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        List<Listener> copy;
        synchronized (this) {
            copy = new LinkedList<>(listeners);
        }
        // Every key triggers onDataChanged, whatever changed. onSelectionChanged is not called
        // from here.
        for (Listener l : copy) l.onDataChanged();
    }
}
