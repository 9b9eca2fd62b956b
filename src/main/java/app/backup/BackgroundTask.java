/*
 * Lifecycle a TaskQueue drives: attach, pre-execute, background work, progress, post-execute and
 * cancel.
 */
package app.backup;

public interface BackgroundTask {

    void attach(TaskQueue taskQueue);

    void onProgressUpdate(int progress);

    void onPreExecute();

    void cancel();

    void onPostExecute();

    void doInBackground();
}
