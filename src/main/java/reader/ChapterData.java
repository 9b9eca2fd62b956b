/*
 * Mutable holder for a chapter's page position, content, ReadRange list, colour, title, note and
 * path.
 */
package reader;

import java.util.ArrayList;

public class ChapterData {
    public int pagePosition;
    public String content;
    public ArrayList<ReadRange> ranges;
    public String color;
    public String title;
    public String note;
    public String path;
}
