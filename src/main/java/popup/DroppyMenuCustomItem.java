package popup;

/**
 * A popup menu row made of a layout resource (e.g. a checkbox row).
 */
public class DroppyMenuCustomItem {
    public final int layoutRes;

    public DroppyMenuCustomItem(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
