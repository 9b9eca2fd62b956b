/*
 * Holds three fixed integer resource identifiers as named constants.
 */
package app.resources;

public final class ResourceIds {
    public static final int thirdId = 2131298228;
    public static final int firstId = 2131296857;
    public static final int secondId = 2131297823;
}
