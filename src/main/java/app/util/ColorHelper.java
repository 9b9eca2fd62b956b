package app.util;

import android.content.Context;

/**
 * Colours of habits and plans: a habit keeps the index of its colour in the palette below.
 */
public final class ColorHelper {

    static final int[] PALETTE = {
            0xFFD32F2F, 0xFFE64A19, 0xFFF57C00, 0xFFFF8F00, 0xFFF9A825,
            0xFFAFB42B, 0xFF7CB342, 0xFF388E3C, 0xFF00897B, 0xFF00ACC1,
            0xFF039BE5, 0xFF1976D2, 0xFF303F9F, 0xFF5E35B1, 0xFF8E24AA,
            0xFFD81B60, 0xFF5D4037, 0xFF303030, 0xFF757575, 0xFFAAAAAA
    };

    private ColorHelper() {
    }

    /** Colour of a palette index. */
    public static int getColor(int paletteIndex) {
        return PALETTE[Math.max(0, Math.min(PALETTE.length - 1, paletteIndex))];
    }

    public static int getColor(Context context, int paletteIndex) {
        return getColor(paletteIndex);
    }

    /** Palette index of a colour picked from the palette (0 if it is not in it). */
    public static int fromColor(Context context, int color) {
        for (int i = 0; i < PALETTE.length; i++) {
            if (PALETTE[i] == color) return i;
        }
        return 0;
    }
}
