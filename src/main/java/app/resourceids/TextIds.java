/*
 * Holds two integer text resource identifiers, one for a title and one for a subtitle.
 */
package app.resourceids;

/**
 * ResourceID
 */
public final class TextIds {

    public static final int titleId = 2131165186;

    public static final int subtitleId = 2131166298;
}
