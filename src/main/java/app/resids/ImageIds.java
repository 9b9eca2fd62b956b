/*
 * Holds two image resource ids, set once when the class is initialized.
 */
package app.resids;

public final class ImageIds {
    public static final int bannerImage;
    public static final int iconImage;

    static {
        iconImage = 2131165207;
        bannerImage = 2131166281;
    }
}
