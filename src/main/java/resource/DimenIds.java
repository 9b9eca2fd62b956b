/*
 * Integer resource ids for three dimension resources, held as constants.
 */
package resource;

public final class DimenIds {
    public static final int firstDimen = 2131165356;
    public static final int secondDimen = 2131165358;
    public static final int thirdDimen = 2131165360;
}
