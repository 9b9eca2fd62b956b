/*
 * Lets several runtime permissions be requested at once. createIntent wraps the permission names
 * in an intent carrying the androidx request-permissions action. getSynchronousResult returns at
 * once when every permission is already granted. parseResult turns the returned names and grant
 * codes into a map from name to granted flag.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;


public final class RequestMultiplePermissions extends ResultContract<String[], Map<String, Boolean>> {
    /**
     * The shared Companion builds the intent, and the instance createIntent forwards to it.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return putExtra;
        }
    }

    @Override
    public ResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        boolean allGranted = true;
        // Empty input gives an empty map at once, so nothing is launched.
        if (input.length == 0) {
            return new ResultContract.SynchronousResult<>(MapsKt.emptyMap());
        }
        int length = input.length;
        int i = 0;
        // Finds the first permission not granted (checkSelfPermission returns 0 for granted); i
        // ends as -1 only when all pass, e.g. input {A, B} with B denied leaves i = 1.
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            } else if (!(ContextCompat.checkSelfPermission(context, input[i]) == 0)) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            allGranted = false;
        }
        if (!allGranted) {
            // Null means there is no immediate answer, so the caller goes on to launch the intent.
            return null;
        }
        // The LinkedHashMap keeps input order, and duplicate names collapse into one key.
        Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        for (String permission : input) {
            Pair pair = TuplesKt.to(permission, Boolean.valueOf(true));
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return new ResultContract.SynchronousResult<>(linkedHashMap);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, yields an empty map.
        if (resultCode != -1) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return MapsKt.emptyMap();
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        for (int i : intArrayExtra) {
            arrayList.add(Boolean.valueOf(i == 0));
        }
        // Null names are dropped first, then names and grant flags pair by position, stopping at
        // the shorter list; e.g. names {A, B} with codes {0, -1} give A=true, B=false.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(stringArrayExtra), arrayList));
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }
}
