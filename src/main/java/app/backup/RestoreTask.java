/*
 * Restores data from a backup file in the background and reports a result code to the callback
 * from onPostExecute. The code is 1 when canRestore accepts the file and restore finishes, 2 when
 * canRestore refuses it, and 3 when either call throws. It stays 0 if doInBackground never ran.
 * Other lifecycle calls go to TaskHelper.
 */
package app.backup;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.File;

import app.io.BackupRestorer;

@AutoFactory(allowSubclasses = true)
public class RestoreTask
        implements BackgroundTask {

    private final RestoreCallback callback;
    private final File file;
    int result;
    private BackupRestorer restorer;

    public RestoreTask(@Provided BackupRestorer restorer, File file, RestoreCallback callback) {
        this.restorer = restorer;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void doInBackground() {
        try {
            if (restorer.canRestore(file)) {
                restorer.restore(file);
                result = 1;
            } else {
                result = 2;
            }
        } catch (Exception e) {
            // Any Exception lands here, not only IOException, so every failure inside the restorer
            // maps to code 3.
            result = 3;
            e.printStackTrace();
        }
    }

    @Override
    public void attach(TaskQueue queue) {
        TaskHelper.attach(this, queue);
    }

    @Override
    public void onProgressUpdate(int progress) {
        TaskHelper.onProgressUpdate(this, progress);
    }

    @Override
    public void cancel() {
        TaskHelper.cancel(this);
    }

    @Override
    public void onPreExecute() {
        TaskHelper.onPreExecute(this);
    }

    @Override
    public void onPostExecute() {
        callback.onComplete(result);
    }

    public interface RestoreCallback {
        void onComplete(int resultCode);
    }
}
