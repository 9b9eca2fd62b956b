/*
 * Holds a single integer dimension resource identifier as a compile-time constant.
 */
package app.resourceids;

/**
 * ResourceID
 */
public final class DimenIds {

    public static final int dimenId = 2131100544;
}
