/*
 * Holds one static handler for history card entries, which ignores its argument.
 */
package habitview;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.views.HistoryCard;

public final class HistoryCardActions {

    public static void handleHistoryEntry(HistoryCard.HistoryEntry entry) {
        // Does nothing.
    }
}
