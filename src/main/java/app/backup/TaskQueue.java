/*
 * Runs BackgroundTasks, reports progress for a running task, counts them, and tells registered
 * listeners when each task starts and finishes.
 */
package app.backup;

public interface TaskQueue {

    void addListener(TaskListener listener);

    void removeListener(TaskListener listener);

    void updateProgress(BackgroundTask task, int position);

    int size();

    void execute2(BackgroundTask task);

    interface TaskListener {
        void onTaskStarted(BackgroundTask task);

        void onTaskFinished(BackgroundTask task);
    }
}
