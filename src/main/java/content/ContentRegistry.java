package content;

/**
 * Holds the document the rich editor opens next; AppUtils.openRichEditor sets it before starting
 * the editor, which reads it on create.
 */
public class ContentRegistry {
    private static ContentItem currentItem;

    public static void setCurrentItem(ContentItem item) {
        currentItem = item;
    }

    public static ContentItem getCurrentItem() {
        return currentItem;
    }
}
