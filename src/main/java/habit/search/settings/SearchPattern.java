/*
 * Public holder for query words, whole and partial regex patterns, text and query.
 */
package habit.search.settings;

import java.util.regex.Pattern;

public class SearchPattern {
    public String[] words;
    public Pattern wholePattern, partialPattern;
    public String text = "";
    public String query;
}
