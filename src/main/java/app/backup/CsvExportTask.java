/*
 * Exports the given habits as CSV into the "CSV" directory on a background thread, using
 * CsvExporter with the habit list manager. The returned path goes to the callback in
 * onPostExecute. The path is not assigned when the directory is unavailable or the export throws
 * an IOException. Other lifecycle calls go to TaskHelper.
 */
package app.backup;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.data.Habit;
import app.data.HabitListManager;

import app.io.CsvExporter;

import app.util.FileHelper;

@AutoFactory(allowSubclasses = true)
public class CsvExportTask
        implements BackgroundTask {

    private final CsvExportCallback callback;
    private final HabitListManager habitListManager;
    private final Context context;
    private final List<Habit> habits;
    private String resultPath;

    public CsvExportTask(@Provided Context context, @Provided HabitListManager habitListManager, List<Habit> habits, CsvExportCallback callback) {
        this.context = context;
        this.callback = callback;
        this.habitListManager = habitListManager;
        this.habits = habits;
    }

    @Override
    public void doInBackground() {
        try {
            File exportRoot = FileHelper.getDirectory(context, "CSV");
            // No directory means no export; onPostExecute still runs and reports the path as it
            // stands.
            if (exportRoot == null)
                return;

            CsvExporter exporter = new CsvExporter(habitListManager, habits, exportRoot);
            resultPath = exporter.export();
        } catch (IOException e) {
            // The exception is only printed; the failure reaches the callback only as an
            // unassigned path.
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
        callback.onComplete(resultPath);
    }

    public interface CsvExportCallback {
        void onComplete(String path);
    }
}
