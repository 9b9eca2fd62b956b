package popup;

/**
 * A popup menu row made of a layout resource (e.g. a checkbox row).
 */
public class LayoutItem {
    public final int layoutRes;

    public LayoutItem(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
