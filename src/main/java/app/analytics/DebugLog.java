/*
 * Wraps android.util.Log so that messages are written only when the debug flag is on, each
 * prefixed with a colon.
 */
package app.analytics;

import android.util.Log;

import core.ApiUrls;

public class DebugLog {
    /**
     * Copied from ApiUrls once, when this class initializes.
     */
    static boolean debugEnabled = ApiUrls.debug;

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, ":" + message);
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, ":" + message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, ":" + message);
        }
    }

}
