package app.res;

/**
 * Compiled resource id.
 */
public final class ThemeIds {
    /**
     * Value must equal the packaged resource id; hand edits break lookups.
     */
    public static final int themeDefault=2132017162;
}
