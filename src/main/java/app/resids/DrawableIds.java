/*
 * Holds four drawable resource ids. Because they are assigned in a static block, they are not
 * compile-time constants and cannot serve as switch case labels.
 */
package app.resids;

public final class DrawableIds {
    public static final int iconFour;
    public static final int iconOne;
    public static final int iconThree;
    public static final int iconTwo;

    static {
        iconOne = 2131231129;
        iconTwo = 2131231179;
        iconThree = 2131231365;
        iconFour = 2131231415;
    }
}
