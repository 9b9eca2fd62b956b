/*
 * Holds a single integer style resource identifier as a compile-time constant.
 */
package app.resourceids;

/**
 * ResourceID
 */
public final class StyleIds {

    public static final int styleId = 2131887349;
}
