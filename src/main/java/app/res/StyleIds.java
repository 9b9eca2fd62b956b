package app.res;

/**
 * Compiled resource id.
 */
public final class StyleIds {
    /**
     * Value must equal the packaged resource id; hand edits break lookups.
     */
    public static final int styleDialog=2131887367;
}
