/*
 * Holds fixed arrays of attribute identifiers together with small int constants for modes and
 * order, all as public static fields.
 */
package app.resources;

public final class StyleableIds {
    /**
     * The arrays are public and mutable, so writing an element changes it for every reader.
     */
    public static final int[] attrsCompact = {16842755, 16842961};
    public static final int[] attrsExtended = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsPair = {16843173, 16844052};
    public static final int[] attrsPrimary = {16843173, 16843551, 16844359, 2130968633, 2130969471};
    public static final int[] attrsQuaternary = {16842755, 16842960, 16842961};
    public static final int[] attrsSecondary = {2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297};
    public static final int[] attrsTertiary = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969289, 2130969298, 2130969299, 2130969300, 2130970280};
    /**
     * Modes use 0 for none and 1 and 2 for the two alternatives, while the order constants are 0
     * and 1.
     */
    public static final int modeFirst = 1;
    public static final int modeNone = 0;
    public static final int modeSecond = 2;
    public static final int orderFirst = 0;
    public static final int orderSecond = 1;
}
