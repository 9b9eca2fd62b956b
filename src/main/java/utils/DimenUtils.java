package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

/**
 * Size and layout helpers of the habit views.
 */
public final class DimenUtils {

    private static Typeface fontAwesome;

    private DimenUtils() {
    }

    public static float dpToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Typeface of the check marks (the app ships no icon font: the default bold face). */
    public static Typeface getFontAwesome(Context context) {
        if (fontAwesome == null) {
            fontAwesome = Typeface.DEFAULT_BOLD;
        }
        return fontAwesome;
    }
}
