/*
 * Integer resource ids for three layout resources, held as constants.
 */
package resource;

public final class LayoutIds {
    public static final int firstLayout = 2131492984;
    public static final int secondLayout = 2131492985;
    public static final int thirdLayout = 2131493010;
}
