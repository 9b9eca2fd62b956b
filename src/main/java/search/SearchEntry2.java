package search;

/**
 * A search key (normalized text) and the index of the list item it stands for.
 */
public class SearchEntry2 {
    public String key;
    public int index;

    public SearchEntry2(String key, int index) {
        this.key = key;
        this.index = index;
    }
}
