/*
 * Groups constant integer identifiers for layout resources.
 */
package resources;

public final class LayoutIds {
    final public static int searchLayout = 2131492987;
    final public static int itemLayout = 2131492988;
}
