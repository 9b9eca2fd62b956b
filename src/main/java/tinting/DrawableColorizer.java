package tinting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Fills a shape drawable with a colour (no change when the colour is null).
 */
public final class DrawableColorizer {
    private DrawableColorizer() {
    }

    public static void applyColor(Integer color, Context context, GradientDrawable drawable) {
        if (color != null) drawable.setColor(color);
    }
}
