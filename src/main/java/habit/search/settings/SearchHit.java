/*
 * Plain holder for a hit's title, text, and start and end indexes.
 */
package habit.search.settings;

public class SearchHit {
    public String title;
    public String text;
    public int startIndex, endIndex;

}
