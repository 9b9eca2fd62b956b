/*
 * Immutable style id with an optional label, start, end and length. Each constructor sets only its
 * own arguments and leaves label as "" and the numbers as 0. end and length are set by different
 * constructors, so no constructor sets both.
 */
package reader;

public class TextStyle {
    private final int styleId;
    private String label = "";
    private int start = 0;
    private int end = 0;
    private int length = 0;

    public TextStyle(int styleId) {
        this.styleId = styleId;
    }

    public TextStyle(int styleId, int end) {
        this.styleId = styleId;
        this.end = end;
    }

    public TextStyle(int styleId, int start, int length) {
        this.styleId = styleId;
        this.start = start;
        this.length = length;
    }

    public TextStyle(int styleId, String label, int length) {
        this.styleId = styleId;
        this.label = label;
        this.length = length;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getLength() {
        return length;
    }

    public String getLabel() {
        return label;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
