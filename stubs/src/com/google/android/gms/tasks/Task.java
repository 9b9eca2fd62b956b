// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): the result of an asynchronous
// operation; completion listeners are called on the main thread once the result is known.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Play services class, this stub has no isComplete, isCanceled or success and failure
 * listener methods, so a task here can only succeed or fail and is watched through completion
 * listeners alone.
 */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** The one implementation: completed once through {@link #complete}. */
    static final class Impl<T> extends Task<T> {
        private final Object lock = new Object();
        private boolean complete;
        private T result;
        private Exception exception;
        private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

        void complete(T result, Exception exception) {
            List<OnCompleteListener<T>> toCall;
            synchronized (lock) {
                if (complete) throw new IllegalStateException("Task is already complete");
                this.complete = true;
                this.result = result;
                this.exception = exception;
                toCall = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener<T> l : toCall) dispatch(l);
        }

        private void dispatch(final OnCompleteListener<T> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Impl.this);
                }
            });
        }

        @Override
        public boolean isSuccessful() {
            synchronized (lock) {
                return complete && exception == null;
            }
        }

        @Override
        public T getResult() {
            synchronized (lock) {
                if (!complete) throw new IllegalStateException("Task is not yet complete");
                if (exception != null) throw new RuntimeExecutionException(exception);
                return result;
            }
        }

        @Override
        public Exception getException() {
            synchronized (lock) {
                return exception;
            }
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            boolean now;
            synchronized (lock) {
                now = complete;
                if (!now) listeners.add(listener);
            }
            if (now) dispatch(listener);
            return this;
        }
    }
}
