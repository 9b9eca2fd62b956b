/*
 * Runs a backup into the "Backups" directory off the main thread and reports the resulting path to
 * its callback from onPostExecute. The path stays null when the directory cannot be obtained or
 * the backup throws an IOException, so callbacks must handle null. Attach, progress, cancel and
 * pre-execute calls are forwarded to TaskHelper.
 */
package app.backup;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.File;
import java.io.IOException;

import app.util.FileHelper;

import threads.ThreadRunner;

@AutoFactory(allowSubclasses = true)
public class BackupTask
        implements BackgroundTask {

    private final BackupCallback callback;
    private Context context;
    private String backupPath;

    public BackupTask(
            @Provided Context context,
                      BackupCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void doInBackground() {
        // Reset first so a rerun that fails does not report the previous backup's path.
        backupPath = null;
        try {
            File backupRoot = FileHelper.getDirectory(context, "Backups");
            if (backupRoot == null)
                return;

            backupPath = ThreadRunner.runBackup(context, backupRoot);
        } catch (IOException e) {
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
        callback.onComplete(backupPath);
    }

    public interface BackupCallback {
        void onComplete(String path);
    }
}
