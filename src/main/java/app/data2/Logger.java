/*
 * Writes error-level log lines only when DEBUG, taken from MenuData.DEBUG at class load, is true.
 */
package app.data2;

import android.util.Log;

public class Logger {
    static boolean DEBUG = MenuData.DEBUG;

    public static void logError(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
