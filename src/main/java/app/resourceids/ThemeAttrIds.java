/*
 * Holds three integer theme attribute identifiers, for an icon, a label and a color.
 */
package app.resourceids;

/**
 * ResourceID
 */
public final class ThemeAttrIds {

    public static final int attrIconId = 2130968587;

    public static final int attrLabelId = 2130968928;

    public static final int attrColorId = 2130969944;
}
