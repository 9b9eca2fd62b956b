/*
 * Groups constant integer identifiers for drawable resources.
 */
package resources;

public final class DrawableIds {
    final public static int icon = 2131820834;
    final public static int background = 2131820835;
    final public static int placeholder = 2131821692;
}
