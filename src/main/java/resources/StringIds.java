/*
 * Groups the constant integer identifier for a string resource.
 */
package resources;

public final class StringIds {
    final public static int appName = 2131623939;
}
