/*
 * Launches an intent the caller supplies, unchanged, and returns the raw result code and data
 * intent wrapped in an ActivityResult. It keeps the base null synchronous answer, so the intent is
 * launched every time.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityContract extends ResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The input is returned as is, so the caller controls action, extras and flags.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code is not checked, so cancelled results come back too, possibly with a null
        // intent.
        return new ActivityResult(resultCode, intent);
    }
}
