/*
 * Pairs two attribute arrays with index constants. The indexes repeat 0, 1 and 2, so they form
 * separate sets; indexMargin 4 and indexPadding 6 fit only the seven-entry themeAttrs, because
 * dialogAttrs ends at index 2.
 */
package app.styleable;

public final class StyleableIds {
    public static final int[] dialogAttrs;
    public static final int indexGravity = 1;
    public static final int indexLayout = 2;
    public static final int indexMargin = 4;
    public static final int indexOrientation = 0;
    public static final int indexPadding = 6;
    public static final int indexTextAlign = 0;
    public static final int indexTextSize = 1;
    public static final int indexWidth = 2;
    public static final int[] themeAttrs;

    static {
        themeAttrs = new int[]{16842927, 16842948, 2130969061, 2130969436, 2130969481, 2130969560, 2130970320};
        dialogAttrs = new int[]{16842931, 2130969548, 2130969553};
    }
}
