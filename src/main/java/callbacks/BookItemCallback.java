package callbacks;

import android.net.Uri;

import org.galmera.risale_inur.data.local.dao.BookRecord;

/**
 * Taps on a plan (habit) card of the plan shelf.
 */
public interface BookItemCallback {
    /** The menu button of a plan card with a book. */
    void onBookMenuClicked(BookRecord book, int habitId);

    /** The menu button of a habit card without a book. */
    void onAddPlan(int habitId);

    /** The card itself; the uri names the habit. */
    void onUriOpened(Uri habitUri);

    /** The today switch of a card. */
    void onCompletionToggled(int habitId, boolean completed);
}
