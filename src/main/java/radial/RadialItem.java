package radial;

import java.util.List;

/**
 * An item of the reader's radial menu.
 */
public interface RadialItem {
    int getId();

    String getLabel();

    int getIcon();

    /** the items of its sub-menu, or null */
    List<RadialItem> getChildren();

    /** text shown in the centre while its sub-menu is open */
    String getTitle();

    /** the centre item: whether it answers taps */
    boolean isEnabled();

    /** whether a tap selects it */
    boolean isSelectable();

    /** its background colour, 0 for the theme colour */
    int getColor();
}
