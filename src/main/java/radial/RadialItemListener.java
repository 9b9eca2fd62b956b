package radial;

/**
 * Hears the taps on the radial menu.
 */
public interface RadialItemListener {
    /** the centre (back) item was tapped */
    void onRadialOpened(int selectedItemId);

    /** a sub-menu opened (true) or closed */
    void onRadialToggled(boolean opened);

    /** a tap outside the menu */
    void onRadialDismissed();

    void onRadialItemClick(int selectedItemId, boolean hasChildren);

    void onRadialItemClick(int selectedItemId);
}
