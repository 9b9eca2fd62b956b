package app.list;

/**
 * One entry of a document for the rich editor: the passage (title), the book and index line it
 * comes from, the note or HTML text written with it, and its ranges ("|page,start,end").
 */
public class ContentItem {
    public String bookName = "";
    public String indexText = "";
    public String note = "";
    public String title = "";
    public String chips = "";
}
