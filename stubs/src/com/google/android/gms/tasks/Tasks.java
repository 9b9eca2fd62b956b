// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Tasks): already-finished tasks.
package com.google.android.gms.tasks;

/**
 * Only the two already-finished factories exist here; Play services also offers await, call and
 * whenAll.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        Task.Impl<T> task = new Task.Impl<>();
        task.complete(result, null);
        return task;
    }

    public static <T> Task<T> forException(Exception e) {
        Task.Impl<T> task = new Task.Impl<>();
        task.complete(null, e);
        return task;
    }
}
