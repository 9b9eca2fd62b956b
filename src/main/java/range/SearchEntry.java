package range;

/**
 * Where one search hit lies in a book's text: character offsets start (inclusive) and end
 * (exclusive).
 */
public class SearchEntry {
    public int start;
    public int end;

    public SearchEntry(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** The hit's offset in the book text; callers read the hit's line from it. */
    public int getPosition() {
        return start;
    }
}
