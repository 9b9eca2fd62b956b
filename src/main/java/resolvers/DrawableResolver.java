/*
 * Static wrapper over ContextCompat.getDrawable, which resolves the resource id with the given
 * context's resources and theme.
 */
package resolvers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Looks drawables up by resource id.
 */
public final class DrawableResolver {
    private DrawableResolver() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
