/*
 * Holds a single integer layout resource identifier as a compile-time constant.
 */
package app.resourceids;

/**
 * ResourceID
 */
public final class LayoutIds {

    public static final int layoutId = 2131493158;
}
