/*
 * Builds CsvExportTask instances. The context and habit list manager come from their providers on
 * each create call, while the habit list and callback come from the caller, matching the task's
 * @Provided parameters.
 */
package app.backup;

import android.content.Context;

import java.util.List;

import javax.inject.Provider;

import app.data.Habit;
import app.data.HabitListManager;

public class CsvExportTaskFactory {

    private final Provider<Context> contextProvider;
    private final Provider<HabitListManager> habitListManagerProvider;

    public CsvExportTaskFactory(Provider<Context> contextProvider, Provider<HabitListManager> habitListManagerProvider) {
        this.contextProvider = contextProvider;
        this.habitListManagerProvider = habitListManagerProvider;
    }

    public CsvExportTask create(List<Habit> habits, CsvExportTask.CsvExportCallback callback) {
        return new CsvExportTask(contextProvider.get(), habitListManagerProvider.get(), habits, callback);
    }
}
