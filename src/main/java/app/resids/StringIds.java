/*
 * Holds one string resource id, assigned when the class is first initialized.
 */
package app.resids;

public final class StringIds {
    public static final int titleString;

    static {
        titleString = 2131820565;
    }
}
