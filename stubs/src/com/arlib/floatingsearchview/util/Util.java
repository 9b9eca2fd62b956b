// Stand-in for FloatingSearchView 2.1.x (com.arlib.floatingsearchview.util.Util): small view helpers.
package com.arlib.floatingsearchview.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

public class Util {

    /** Tints the icon shown in the ImageView with the colour. */
    public static void setIconColor(ImageView iconHolder, int color) {
        Drawable icon = iconHolder.getDrawable();
        if (icon == null) return;
        Drawable wrapped = DrawableCompat.wrap(icon.mutate());
        DrawableCompat.setTint(wrapped, color);
        iconHolder.setImageDrawable(wrapped);
        iconHolder.invalidate();
    }
}
