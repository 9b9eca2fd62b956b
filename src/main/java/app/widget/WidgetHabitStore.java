/*
 * Persists one timestamp per widget id in the default SharedPreferences under a key built from the
 * id, with calls to save, read and remove it; loadTimestamp throws DataNotFoundException when
 * nothing is stored.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.data.DataNotFoundException;

public class WidgetHabitStore {

    private final SharedPreferences sharedPref;

    public WidgetHabitStore(Context context) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveTimestamp(final int widdgetId, final long timestamp) {
        sharedPref.edit()
                .putLong(buildKey(widdgetId), timestamp)
                .commit();
    }

    public long loadTimestamp(final int widgetId) {
        final Long timestamp = sharedPref.getLong(buildKey(widgetId), -1);
        // -1 marks absence, so any stored negative timestamp also reads as missing.
        if (timestamp < 0) {
            throw new DataNotFoundException();
        }
        return timestamp;
    }

    public void clearTimestamp(final int widgetId) {
        final String key = buildKey(widgetId);
        sharedPref
                .edit()
                .remove(key)
                .apply();
    }

    private String buildKey(final int widdetId) {
        // For example, widget id 42 gives "widget-000042-habit".
        return String.format("widget-%06d-habit", widdetId);
    }

}
