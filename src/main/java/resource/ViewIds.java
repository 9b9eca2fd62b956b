/*
 * Integer resource ids for two views, held as constants.
 */
package resource;

public final class ViewIds {
    public static final int firstView = 2131296688;
    public static final int secondView = 2131297782;
}
