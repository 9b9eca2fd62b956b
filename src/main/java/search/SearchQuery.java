package search;

import java.util.regex.Pattern;

/**
 * One search as the legacy search service runs it: the text typed, its pattern, its terms and the
 * longest term with its own pattern.
 */
public class SearchQuery {
    public String query = "";
    public Pattern pattern;
    public String[] terms = new String[0];
    public String longestTerm = "";
    public Pattern longestPattern;
}
