/*
 * Pairs a query string with a SearchEntry in public fields that start null.
 */
package habit.search.settings;

import range.SearchEntry;

public class SearchRequest {
    public String query;
    public SearchEntry entry;
}
