/*
 * Holds one layout resource id, set in the class's static initializer.
 */
package app.resids;

public final class LayoutIds {
    public static final int mainLayout;

    static {
        mainLayout = 2130969868;
    }
}
