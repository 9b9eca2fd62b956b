/*
 * Integer ids for three color resources, held as compile-time constants.
 */
package app.res;

/**
 * Compiled resource ids.
 */
public final class ColorIds {
    public static final int colorPrimary=2131099688;
    public static final int colorText=2131100988;
    public static final int colorBackground=2131100989;
}
