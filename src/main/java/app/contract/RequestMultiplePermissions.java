package app.contract;

import android.content.Context;
import android.content.Intent;

import c6.m_2;
import c6.q_2;

import d6.b_2;
import d6.h_2;
import d6.x_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import n6.g_2;
import n6.i_2;

import q6.d_2;

public final class RequestMultiplePermissions extends ResultContract<String[], Map<String, Boolean>> {
    public static final Companion Companion = new Companion((g_2) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(g_2 defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            i_2.f(input, "input");
            // The requested names travel in this extra, and parseResult reads the same key back.
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            i_2.e(putExtra, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return putExtra;
        }
    }

    @Override
    public ResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        i_2.f(context, "context");
        i_2.f(input, "input");
        boolean allGranted = true;
        // Empty input is answered at once with an empty map, and nothing is launched.
        if (input.length == 0) {
            return new ResultContract.SynchronousResult<>(x_2.d());
        }
        int length = input.length;
        int i = 0;
        // This finds the first permission whose check is not 0 (granted). i ends at -1 only when
        // all are granted.
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            } else if (!(androidx.core.content.a_2.a(context, input[i]) == 0)) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            allGranted = false;
        }
        // Null means at least one permission is missing, so the caller must launch the request.
        if (!allGranted) {
            return null;
        }
        Map linkedHashMap = new LinkedHashMap(d_2.a(x_2.a(input.length), 16));
        // Every permission maps to true. A repeated name keeps one entry, and input order is kept.
        for (String permission : input) {
            m_2 pair = q_2.a(permission, Boolean.valueOf(true));
            linkedHashMap.put(pair.c(), pair.d());
        }
        return new ResultContract.SynchronousResult<>(linkedHashMap);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // Only -1 counts as success. A cancelled or failed request yields an empty map.
        if (resultCode != -1) {
            return x_2.d();
        }
        if (intent == null) {
            return x_2.d();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return x_2.d();
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        // A grant code of 0 means granted. Any other code becomes false.
        for (int i : intArrayExtra) {
            arrayList.add(Boolean.valueOf(i == 0));
        }
        return x_2.g(h_2.t(b_2.e(stringArrayExtra), arrayList));
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        i_2.f(context, "context");
        i_2.f(input, "input");
        return Companion.createIntent(input);
    }
}
