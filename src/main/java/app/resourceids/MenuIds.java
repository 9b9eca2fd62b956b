/*
 * Holds a single integer menu resource identifier as a compile-time constant.
 */
package app.resourceids;

/**
 * ResourceID
 */
public final class MenuIds {

    public static final int menuId = 2131297452;
}
