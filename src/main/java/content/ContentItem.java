package content;

import java.util.ArrayList;

/**
 * A document handed to the rich (çıktı) editor: a title line, a subtitle line and its entries.
 */
public class ContentItem {
    public String title = "";
    public String subtitle = "";
    public ArrayList<app.list.ContentItem> text = new ArrayList<>();
}
