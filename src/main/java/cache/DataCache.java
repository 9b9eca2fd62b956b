package cache;

import android.content.Context;

/**
 * Application-wide cache of the habit planner, created on first use by
 * MyApplication.getDataCache() and closed when the application ends.
 */
public class DataCache {

    private Context context;

    public DataCache(Context context) {
        this.context = context;
    }

    public void close() {
        context = null;
    }
}
