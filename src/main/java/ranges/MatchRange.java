package ranges;

/**
 * A matched span of text: start (inclusive) and end (exclusive) character offsets.
 */
public class MatchRange {
    private final int start;
    private final int end;

    public MatchRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
