/*
 * Immutable holder for one radial menu entry. The public constructors all chain into the private
 * one and fill in defaults: no icon (0), no children, no title, and enabled and selectable both
 * true.
 */
package radial;

import java.util.List;

/**
 * A radial menu item: id, label, icon, optional sub-items and the centre text shown while they are open.
 */
public class RadialMenuItem implements RadialItem {
    private final int id;
    private final String label;
    private final int icon;
    private final List<RadialItem> children;
    private final String title;
    private final boolean enabled;
    private final boolean selectable;

    public RadialMenuItem(int id, String label) {
        this(id, label, 0, null, null, true, true);
    }

    public RadialMenuItem(int id, String label, int icon) {
        this(id, label, icon, null, null, true, true);
    }

    public RadialMenuItem(int id, String label, int icon, List<RadialItem> children) {
        this(id, label, icon, children, null, true, true);
    }

    public RadialMenuItem(int id, String label, int icon, List<RadialItem> children, String title) {
        this(id, label, icon, children, title, true, true);
    }

    public RadialMenuItem(int id, String label, int icon, List<RadialItem> children, boolean enabled) {
        this(id, label, icon, children, null, enabled, true);
    }

    /**
     * This constructor takes selectable before enabled, the reverse of the private constructor's
     * order, and the call passes them back in the private order.
     */
    public RadialMenuItem(int id, String label, int icon, List<RadialItem> children, boolean selectable, boolean enabled) {
        this(id, label, icon, children, null, enabled, selectable);
    }

    private RadialMenuItem(int id, String label, int icon, List<RadialItem> children, String title, boolean enabled, boolean selectable) {
        this.id = id;
        this.label = label;
        this.icon = icon;
        // The list is stored as passed; null means the item has no sub-menu.
        this.children = children;
        this.title = title;
        this.enabled = enabled;
        this.selectable = selectable;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public List<RadialItem> getChildren() {
        return children;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * This is always 0, which RadialItem defines as the theme colour, so these items cannot carry
     * a colour of their own.
     */
    @Override
    public int getColor() {
        return 0;
    }

}
