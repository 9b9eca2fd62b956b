/*
 * A span from start to end on one page, with an optional label and view. The static methods store
 * lists as text in the form "|start,end,page" repeated, so [0,5,1] and [7,9,2] become
 * "|0,5,1|7,9,2". Splitting on '|' yields an empty first element, which the parsers skip by
 * starting at index 1.
 */
package reader;

import java.util.ArrayList;

import org.galmera.risale_inur.extension.oku.views.ReadPageView;

public class ReadRange {
    public int start;
    public int end;
    public int page;
    public String label;
    /**
     * Not part of the serialized form. label is not stored either.
     */
    public ReadPageView pageView;

    public ReadRange() {

    }

    public ReadRange(int start, int end, int pageNo) {
        this.start = start;
        this.end = end;
        this.page = pageNo;
    }

    /**
     * An empty list gives "".
     */
    public static String serialize(ArrayList<ReadRange> ranges) {
        StringBuilder buffer = new StringBuilder();

        for (ReadRange r : ranges) {
            buffer.append("|");
            buffer.append(r.start);
            buffer.append(",");
            buffer.append(r.end);
            buffer.append(",");
            buffer.append(r.page);
        }

        return buffer.toString();
    }

    public static ArrayList<ReadRange> deserialize(String str) {
        ArrayList<ReadRange> ranges = new ArrayList<>();

        String range[] = str.split("\\|");
        String s[];
        // Each part must hold at least three integers. Otherwise parseInt or indexing throws, and
        // nothing is caught here.
        for (int i = 1; i < range.length; i++) {
            s = range[i].split(",");
            ranges.add(new ReadRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2])));
        }

        return ranges;
    }

    /**
     * Compares start as text against each stored start and returns the first match. With no match
     * it returns an empty ReadRange with 0 in every field, never null.
     */
    public static ReadRange findByStart(String str, int start) {
        ReadRange r = new ReadRange();

        String range[] = str.split("\\|");
        String s[];
        for (int i = 1; i < range.length; i++) {
            s = range[i].split(",");

            if (s[0].equals(start + "")) {
                r = new ReadRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
                break;
            }
        }

        return r;
    }
}
