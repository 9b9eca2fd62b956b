package app.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.GravityEnum;

public class ThemeUtils {


    /**
     * Scales the color's own alpha instead of replacing it. With 0.4, an opaque color (255)
     * becomes round(102.0) = 102, and alpha 128 becomes round(51.2) = 51.
     */
    public static  int withAlpha(int baseColor, float alpha){
        int a = Math.round(Color.alpha(baseColor) * alpha);
        int r = Color.red(baseColor);
        int g = Color.green(baseColor);
        int b = Color.blue(baseColor);
        return Color.argb(a, r, g, b);
    }


    public static ColorStateList createColorStateList(Context context, @ColorInt int selectedColor) {
        // A selectedColor of 0 means "no color" here, so fully transparent black cannot be chosen;
        // the theme's primary text color is used instead.
        int preselectedColor = resolveColorOrZero(context, android.R.attr.textColorPrimary);
        int themeColor = selectedColor != 0 ? selectedColor : preselectedColor;
        int primaryColor = ThemeUtils.withAlpha(themeColor, 0.4f);
        // Order matters: a ColorStateList takes the first matching state set, and the empty set
        // matches everything, so it must stay last.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // Disabled
                new int[]{} // Default
        };
        // Colors pair with the state sets by index, so disabled views get the 40% alpha color.
        int[] colors = new int[]{primaryColor, themeColor};
        return new ColorStateList(states, colors);
    }


    /**
     * The hint contrasts with the background: dark primary text gives black at alpha round(255 *
     * 0.3) = 77. If the attribute is missing, 0 counts as dark, so the hint is black.
     */
    public static int getHintColor(Context context) {
        @ColorInt int primaryTextColor = resolveColorOrZero(context, android.R.attr.textColorPrimary);
        return ThemeUtils.withAlpha(ThemeUtils.isDarkColor(primaryTextColor) ? Color.BLACK : Color.WHITE, 0.3f);
    }

    public static  boolean isDarkColor(int color) {

        // Weighted luminance that ignores alpha. Pure red gives 1 - 0.299 = 0.701, so it is dark.
        // Pure green gives 1 - 0.587 = 0.413, so it is light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    /**
     * di must be a MaterialDialog or the cast throws. Does nothing without an input field. Uses
     * the focused view's window token, falls back to the dialog view's token, and skips the call
     * if neither exists.
     */
    public static  void hideKeyboard(DialogInterface di, MaterialDialog.Builder builder){
        final MaterialDialog dialog = (MaterialDialog)di;
        if (dialog.getInputEditText() == null)
            return;
        InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            View focusedView = dialog.getCurrentFocus();
            IBinder windowToken = null;
            if(focusedView != null){
                windowToken = focusedView.getWindowToken();
            }else if(dialog.getView() != null){
                windowToken = dialog.getView().getWindowToken();
            }
            if(windowToken != null){
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    public static  void showKeyboard(DialogInterface di, MaterialDialog.Builder builder){
        final MaterialDialog dialog = (MaterialDialog)di;
        if (dialog.getInputEditText() == null)
            return;
        // Posting defers focus and the keyboard request until the field's queue runs it, after the
        // current message finishes.
        dialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * A null or empty haystack gives false. Each element is compared with t.equals(needle), so a
     * null needle never matches.
     */
    public static  <T> boolean contains(T needle, T[] haystack) {
        if (haystack == null || haystack.length == 0)
            return false;
        for (T t : haystack) {
            if (t.equals(needle)) return true;
        }
        return false;
    }


    @SuppressWarnings("ConstantConditions")
    public static  ColorStateList resolveColorStateList(Context context, @AttrRes int attr, ColorStateList defaultColor) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        // The finally block recycles the TypedArray on every return path.
        try {
            TypedValue tv = a.peekValue(0);
            if (tv == null) return defaultColor;
            // A plain color value becomes a two-state list with a 40% alpha disabled state. A
            // literal 0 falls back to textColorPrimary inside createColorStateList. Other values,
            // such as selector resources, are read as a ColorStateList.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return createColorStateList(context, tv.data);
            }
            ColorStateList csl = a.getColorStateList(0);
            if(csl != null) return csl;
            else return defaultColor;
        } finally {
            a.recycle();
        }
    }

    /**
     * Resolves an attribute resource.
     *
     * @param context the context to get the theme to get the attribute.
     * @param resId   the attribute resource id to resolve.
     * @return the boolean resolved from the attribute, or {@code defaultValue} if the attribute is not set.
     */
    public static  boolean resolveBoolean(Context context,
                                         @AttrRes int resId,
                                         boolean defaultValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{resId});

        try {
            return ta.getBoolean(0, defaultValue);
        } finally {
            ta.recycle();
        }
    }

    /**
     * See {@link ThemeUtils#resolveBoolean(Context, int, boolean)}.
     */
    public static  boolean resolveBooleanOrFalse(Context context,
                                                @AttrRes int resId) {
        return resolveBoolean(context, resId, false);
    }

    /**
     * Resolves an attribute resource.
     *
     * @param context the context to get the theme to get the attribute.
     * @param resId   the attribute resource id to resolve.
     * @return the color int resolved from the attribute, or {@code defaultValue} if the attribute is not set or is not
     * a color in the theme.
     */
    public static @ColorInt
    int resolveColor(Context context, @AttrRes int resId, @ColorInt int defaultValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{resId});

        try {
            return ta.getColor(0, defaultValue);
        } finally {
            ta.recycle();
        }
    }

    /**
     * See {@link ThemeUtils#resolveColor(Context, int, int)}.
     */
    public static @ColorInt
    int resolveColorOrZero(Context context, @AttrRes int resId) {
        return resolveColor(context, resId, 0);
    }

    public static  String resolveString(Context context, @AttrRes int resId) {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveRefs=true follows references to the final value. outValue.string is null when
        // that value is not a string.
        boolean wasResolved = theme.resolveAttribute(
                resId, outValue, true);
        if (wasResolved) {
            return (String) outValue.string;
        } else {
            return null;
        }
    }

    /**
     * Resolves the alignment specified by the attribute.
     *
     * @param context the context to get the theme to get the attribute
     * @param resId   the attribute resource id to resolve
     * @param defaultValue   the default value to return if the attribute was not set
     * @return the alignment resolved from the attribute
     */
    public static  GravityEnum resolveAlignment(Context context, @AttrRes int resId, GravityEnum defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            // The default is converted to its code so an unset attribute returns defaultValue.
            // Codes 0, 1 and 2 map to START, CENTER and END, and any other int falls to START.
            int value = a.getInt(0, alignmentToCode(defaultValue));
            switch (value) {
                default:
                case 0:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
        } finally {
            a.recycle();
        }
    }

    private static int alignmentToCode(GravityEnum alignment) {
        // Switching on a null enum throws NullPointerException, so defaultValue must not be null.
        switch (alignment) {
            default:
            case START:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static  int resolveDimensionPixelSize(Context context, @AttrRes int resId, int defaultValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            return ta.getDimensionPixelSize(0, defaultValue);
        } finally {
            ta.recycle();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static  int resolveDimensionPixelSizeOrDefault(Context context, @AttrRes int resId) {
        // Returns -1 when the attribute is not set in the theme.
        return resolveDimensionPixelSize(context, resId, -1);
    }

    private static  Drawable resolveDrawable(Context context, @AttrRes int resId, Drawable defaultValue) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{resId});

        try {
            Drawable d = ta.getDrawable(0);
            // When defaultValue is null this returns d unchanged, so the result is d if present,
            // else defaultValue.
            if (d == null && defaultValue != null) return defaultValue;
            return d;
        } finally {
            ta.recycle();
        }
    }

    /**
     * Resolves an attribute resource.
     *
     * @param context the context to get the theme to get the attribute.
     * @param resId   the attribute resource id to resolve.
     * @return the drawable resolved from the attribute, or null if the attribute is not set or is not
     * a drawable in the theme.
     */
    public static  Drawable resolveDrawableOrNull(Context context, @AttrRes int resId) {
        return resolveDrawable(context, resId, null);
    }

    public static  void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static  int getThemeColor(Context context, int color){
        // Takes a color resource id, not a theme attribute like the resolve methods.
        return  ContextCompat.getColor(context, color);

    }

}
