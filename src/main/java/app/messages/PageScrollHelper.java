/*
 * Answers position questions about the reader's RecyclerView for a ReaderFragment: which page is
 * visible, how far it is scrolled, and which page index that is. Each query goes through the
 * LinearLayoutManager or a hit test on the RecyclerView, and some results are combined with state
 * kept on the host fragment. The audio helpers only look at or clear the host's selection handler.
 */
package app.messages;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.ReaderFragment;

import org.galmera.risale_inur.extension.oku.views.ReadPageView;

public class PageScrollHelper {
    private final ReaderFragment host;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;

    public PageScrollHelper(ReaderFragment host,
                            RecyclerView rv,
                            LinearLayoutManager lm) {
        this.host = host;
        this.recyclerView = rv;
        this.layoutManager = lm;
    }

    /**
     * Hit-tests the point (0,0) and negates that child's top to get how far its card has scrolled
     * past the top; a top of -120 gives 120. With checkIfScrolling set, the result becomes 0 when
     * the first visible position is not host.touchedPageIndex.
     */
    public int getScrollOffset(boolean checkIfScrolling) {
        final View firstVisibleCardView = recyclerView
                .findChildViewUnder(0f, 0f);

        int offset = 0;
        if (firstVisibleCardView != null) {
            offset = -firstVisibleCardView.getTop();
            if (checkIfScrolling &&
                    layoutManager.findFirstVisibleItemPosition() != host.touchedPageIndex) {
                offset = 0;
            }
        }
        return offset;
    }

    /**
     * Each item is a RelativeLayout whose first child is the ReadPageView. Returns null when no
     * view is laid out for the position.
     */
    public ReadPageView getFirstVisiblePage() {
        final int pos = layoutManager.findFirstVisibleItemPosition();
        RelativeLayout item = (RelativeLayout) layoutManager.findViewByPosition(pos);
        if (item != null) {
            return (ReadPageView) item.getChildAt(0);
        }
        return null;
    }

    public ReadPageView getLastVisiblePage() {
        final int pos = layoutManager.findLastVisibleItemPosition();
        RelativeLayout item = (RelativeLayout) layoutManager.findViewByPosition(pos);
        if (item != null) {
            return (ReadPageView) item.getChildAt(0);
        }
        return null;
    }

    /**
     * Uses the same negated-top measure as getScrollOffset, but finds the item through the layout
     * manager's first visible position instead of a hit test.
     */
    public int getFirstVisibleOffset() {
        final int pos = layoutManager.findFirstVisibleItemPosition();
        final View item = layoutManager.findViewByPosition(pos);
        return -(int) item.getTop();
    }

    public int getLastVisibleOffset() {
        final int pos = layoutManager.findLastVisibleItemPosition();
        final View item = layoutManager.findViewByPosition(pos);
        return -(int) item.getTop();
    }

    /**
     * True only when the host has an activity and a selection handler and that handler reports
     * itself active.
     */
    public boolean isAudioPlaying() {
        return (host.readActivity != null &&
                host.selectionHandler != null &&
                host.selectionHandler.isActive());
    }

    /**
     * Returns y measured from the top of the card under y; for y=300 and a card top of 250 this
     * gives 50. When y falls in a gap, it measures from the card 5 px above. If that lookup also
     * finds nothing, the exception is caught and 0 is returned.
     */
    public int getOffsetAtY(float y) {
        View card = recyclerView
                .findChildViewUnder(0, y);

        int offset = 0;
        try {
            offset = (int) (y - (card != null ? card.getTop() :
                    recyclerView.findChildViewUnder(0, y - 5).getTop()));
        } catch (Exception e) {
        }
        return offset;
    }

    /**
     * Pausing consists only of clearing the selection handler's selection.
     */
    public void pauseAudio() {
        if (host.selectionHandler != null) host.selectionHandler.clearSelection();
    }

    /**
     * Converts an adapter position into a page number; position 3 with firstPageNumber 10 gives
     * 13.
     */
    public int getCurrentPageIndex() {
        return layoutManager.findFirstVisibleItemPosition() + host.firstPageNumber;
    }
}
