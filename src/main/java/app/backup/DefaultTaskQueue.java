/*
 * Runs each BackgroundTask on an AsyncTask and tracks the ones in flight. execute2 attaches the
 * task and starts it. On the UI thread, onPreExecute notifies listeners, registers the task in the
 * list and map, then calls the task's own onPreExecute. The work runs on a worker thread, and
 * onPostExecute calls the task's hook, unregisters it and notifies listeners. Progress reaches the
 * task through the map and publishProgress.
 */
package app.backup;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.LinkedList;

public class DefaultTaskQueue
        implements TaskQueue {

    private final LinkedList<ProgressTask> tasks = new LinkedList<>();
    /**
     * Maps each running task to its AsyncTask wrapper so updateProgress can find it; entries exist
     * only between pre- and post-execute.
     */
    private final HashMap<BackgroundTask, ProgressTask> taskMap = new HashMap<>();
    private LinkedList<TaskQueue.TaskListener> listeners = new LinkedList<>();

    @Override
    public void updateProgress(BackgroundTask task, int curProgress) {
        ProgressTask pregressTask = taskMap.get(task);
        // Progress for a task that has not started or has already finished is dropped.
        if (pregressTask == null) {
            return;
        }

        pregressTask.progress(curProgress);

    }

    @Override
    public void execute2(BackgroundTask task) {
        task.attach(this);
        new ProgressTask(task).execute();
    }

    public static TaskQueue create() {
        return new DefaultTaskQueue();
    }

    @Override
    public void addListener(TaskQueue.TaskListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TaskQueue.TaskListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int size() {
        // Counts tasks in flight, not tasks waiting to start.
        return tasks.size();
    }

    private class ProgressTask
            extends AsyncTask<Void, Integer, Void> {

        private final BackgroundTask task;

        public ProgressTask(BackgroundTask task) {
            this.task = task;
        }

        public void progress(int progress) {
            // publishProgress hands the value to onProgressUpdate on the UI thread.
            this.publishProgress(progress);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            task.doInBackground();
            return null;
        }

        @Override
        protected void onPreExecute() {
            for (TaskQueue.TaskListener listener : listeners) {
                listener.onTaskStarted(task);
            }
            tasks.add(this);
            taskMap.put(task, this);
            task.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            task.onProgressUpdate(progress[0]);
        }

        @Override
        protected void onPostExecute(Void param) {
            task.onPostExecute();
            tasks.remove(this);
            taskMap.remove(task);
            for (TaskQueue.TaskListener listener : listeners) {
                listener.onTaskFinished(task);
            }
        }
    }

}
