/*
 * Adds one throwable to another as suppressed. It uses Throwable.addSuppressed when the platform
 * level allows, and the inherited ThrowableHelper version otherwise. SDK_INT is read once by
 * reflection when SdkVersion loads.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;
import exceptions.ThrowableHelper;

/*
 * Throwable compat implementation that uses the platform's addSuppressed where available.
 */
public class ThrowableCompat extends ThrowableHelper {

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        // SDK_INT read by reflection; null when unavailable or not positive
        public static final Integer sdkInt;

        private SdkVersion() {
        }

        static {
            Object obj;
            Integer num;
            try {
				obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object) null);
            } catch (Throwable unused) {
                obj = null;
            }
            if (obj instanceof Integer) {
                num = (Integer) obj;
            } else {
                num = null;
            }
            // Keeps num only when it is positive: 21 stays 21, while 0, a negative value or a
            // failed read all become null.
            sdkInt = ((num != null ? num.intValue() : 0) > 0 ? 1 : ((num != null ? num.intValue() : 0) == 0) ? 0 : 0) != 0 ? num : null;
        }
    }



    /**
     * A null level counts as new enough, so where android.os.Build is absent the platform method
     * is used.
     */
    private final boolean isAtLeast(int apiLevel) {
        Integer num = SdkVersion.sdkInt;
        return num == null || num.intValue() >= apiLevel;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
