package app.contract;

import android.content.Context;
import android.content.Intent;

import n6.g_2;
import n6.i_2;

public final class StartActivityContract extends ResultContract<Intent, androidx.activity.result.a_2> {
    public static final Companion Companion = new Companion((g_2) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        i_2.f(context, "context");
        i_2.f(input, "input");
        return input;
    }

    @Override
    public androidx.activity.result.a_2 parseResult(int resultCode, Intent intent) {
        return new androidx.activity.result.a_2(resultCode, intent);
    }
}
