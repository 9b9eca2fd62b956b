/*
 * Static entry points the backup tasks forward their attach, progress, cancel and pre-execute
 * calls to, passing themselves as the first argument.
 */
package app.backup;

public final class TaskHelper {

    public static void attach(BackgroundTask task, TaskQueue taskQueue) {
    }

    public static void onProgressUpdate(BackgroundTask task, int progress) {
    }

    public static void cancel(BackgroundTask task) {
    }

    public static void onPreExecute(BackgroundTask task) {
    }

    public static void onPostExecute(BackgroundTask task) {

    }
}
