package push;

import android.content.Context;

/**
 * Links this device's push registration to the app's (temporary) user id, so messages can be
 * sent to a user. The push backend is not reachable from here: the registration is only kept on
 * the device (current id in memory, last id in the "push" preferences).
 */
public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "push";
    private static final String KEY_USER_ID = "userid";

    private int userId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int userId) {
        this.userId = userId;
    }

    public synchronized void unregister() {
        this.userId = 0;
    }

    public static void persistUserId(Context context, int userId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_USER_ID, userId).apply();
    }

    public static void clearUserId(Context context, Object unused) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_USER_ID).apply();
    }
}
