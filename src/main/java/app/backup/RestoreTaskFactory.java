/*
 * Builds RestoreTask instances with a restorer taken from the provider on each create call, and
 * the file and callback from the caller.
 */
package app.backup;

import java.io.File;

import javax.inject.Provider;

import app.io.BackupRestorer;

public class RestoreTaskFactory {

    private final Provider<BackupRestorer> restorerProvider;

    public RestoreTaskFactory(Provider<BackupRestorer> restorerProvider) {
        this.restorerProvider = restorerProvider;
    }

    public RestoreTask create(File file, RestoreTask.RestoreCallback callback) {
        return new RestoreTask(restorerProvider.get(), file, callback);
    }
}
