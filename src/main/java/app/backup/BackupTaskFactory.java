/*
 * Builds BackupTask instances, taking a context from the provider on each create call and the
 * callback from the caller.
 */
package app.backup;

import android.content.Context;

import javax.inject.Provider;

public class BackupTaskFactory {

    private final Provider<Context> contextProvider;

    public BackupTaskFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public BackupTask create(BackupTask.BackupCallback callback) {
        return new BackupTask(contextProvider.get(), callback);
    }
}
