/*
 * Resolves single attributes through the context's theme, and builds a 20-entry colour palette
 * from ColorHelper indices 0 to 19. Each resolve call obtains a one-attribute TypedArray and
 * recycles it in finally, so the array is released even when the read throws.
 */
package utils;

import android.content.Context;
import android.content.res.TypedArray;

import app.util.ColorHelper;

/**
 * Reads attributes of the context's theme, and gives the habit colour palette.
 */
public class ThemeAttrs {

    private final Context context;

    public ThemeAttrs(Context context) {
        this.context = context;
    }

    public int[] getPalette() {
        int[] palette = new int[20];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = ColorHelper.getColor(i);
        }
        return palette;
    }

    public int resolveColor(int attr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute that the theme does not define yields the default value 0, which is a
            // fully transparent colour.
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public float resolveFloat(int attr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getFloat(0, 0f);
        } finally {
            ta.recycle();
        }
    }
}
