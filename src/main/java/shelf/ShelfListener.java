package shelf;

import android.net.Uri;
import android.view.View;

import library.dik.LibraryItem;

/**
 * Row actions of the vertical library list (LibraryListAdapter, ShelfAdapter), handled by the
 * library fragment.
 */
public interface ShelfListener {
    /** A book row was tapped. */
    void openBook(LibraryItem item);

    /** A row was long-pressed; shelfType is the menu code (0 book, 1 recently read, 2 frequently used, 3 plan, 4 habit). */
    void showLongPressMenu(LibraryItem item, int shelfType);

    /** The today checkbox of a plan row changed. */
    void showItemOptions(LibraryItem item, boolean checked);

    /** The add button of the plan header was tapped. */
    void onNewHabitClick(View view);

    /** A plan row was tapped; the uri names the habit. */
    void openHabit(Uri habitUri);
}
