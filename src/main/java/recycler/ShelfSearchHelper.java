package recycler;

import library.dik.LibraryListAdapter;

/**
 * Holds the adapter of the library's title-filter results (FragmentKutuphaneDikListe builds it
 * with that adapter and calls nothing else on it).
 */
public class ShelfSearchHelper {
    private final LibraryListAdapter adapter;

    public ShelfSearchHelper(LibraryListAdapter adapter) {
        this.adapter = adapter;
    }
}
