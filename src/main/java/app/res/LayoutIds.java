/*
 * Integer ids for three layout resources, held as compile-time constants.
 */
package app.res;

/**
 * Compiled resource ids.
 */
public final class LayoutIds {
    public static final int layoutMain=2130903041;
    public static final int layoutList=2130903056;
    public static final int layoutItem=2130903096;
}
