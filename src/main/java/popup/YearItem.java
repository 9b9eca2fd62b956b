package popup;

/**
 * A text row of a popup menu.
 */
public class YearItem {
    public final String title;

    public YearItem(String title) {
        this.title = title;
    }
}
