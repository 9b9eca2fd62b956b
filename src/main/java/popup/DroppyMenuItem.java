package popup;

/**
 * A text row of a popup menu.
 */
public class DroppyMenuItem {
    public final String title;

    public DroppyMenuItem(String title) {
        this.title = title;
    }
}
