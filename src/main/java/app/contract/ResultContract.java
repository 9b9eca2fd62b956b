/*
 * Base for typed activity-result contracts: a subclass builds the launch intent from input I,
 * parses the returned code and intent into output O, and may answer immediately through
 * getSynchronousResult.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultContract<I, O> {
    public abstract Intent createIntent(Context context, I obj);

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }

    public SynchronousResult<O> getSynchronousResult(Context context, I obj) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The default null means no immediate result, so the caller launches the intent.
        return null;
    }

    public abstract O parseResult(int i, Intent intent);
}
