package callbacks;

import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;

/**
 * Taps on a book cover of a horizontal shelf row.
 */
public interface BookActionCallback {
    void onBookClicked(BookRecord book);

    /** The book's menu button; the shelf type picks the menu. */
    void onBookMenuClicked(BookRecord book, RafRecord.RAF_TURU shelfType);
}
