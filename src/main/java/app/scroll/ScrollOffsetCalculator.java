/*
 * Measures how far a ScrollView, ListView or RecyclerView is scrolled from its top, or, when
 * fromTop is false, how much content remains below the visible area. List offsets are estimated
 * from one row's height times the number of rows above or below, so they are exact only when every
 * row has the same height. Other view types, a null view and lists without visible children give
 * 0.
 */
package app.scroll;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetCalculator {

    public int getScrollOffset(View view, boolean fromTop) {
        if (view == null) {
            return 0;
        }
        if (view instanceof ScrollView) {
            if (fromTop) {
                return view.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) view;
                // 可见区域底部
                int normal = scrollView.getHeight() + scrollView.getScrollY();
                // 总高度
                View innerChild = scrollView.getChildAt(0);
                // E.g. child bottom 2000, view height 800, scrolled 500: 2000 - 1300 leaves 700
                // pixels below the visible area.
                return innerChild.getBottom() - normal;
            }
        } else if (view instanceof ListView) {
            ListView listView = (ListView) view;
            int curScrollY = 0;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }
                if (fromTop) {
                    View firstChild = listView.getChildAt(0);
                    // E.g. first visible position 3, row height 100, first child top -40: 300 + 40
                    // gives 340.
                    curScrollY = listView.getFirstVisiblePosition()
                            * firstChild.getHeight()
                            - firstChild.getTop();
                    return curScrollY;
                } else {
                    View lastChild = listView.getChildAt(listView
                            .getChildCount() - 1);
                    // E.g. 10 items, last visible 7, row height 100, last bottom 650, list height
                    // 600 gives 250.
                    curScrollY = (listView.getAdapter().getCount()
                            - listView.getLastVisiblePosition() - 1)
                            * lastChild.getHeight()
                            + lastChild.getBottom()
                            - listView.getHeight();

                    return curScrollY;
                }
            }
        }
        // A ListView with no children falls through to here and, not being a RecyclerView, returns
        // 0.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            int curScrollY = 0;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                }
                if (fromTop) {
                    View firstChild = recyclerView.getChildAt(0);
                    // Decorated measures include item decorations, so spacing added by decorations
                    // counts in the row height.
                    curScrollY = recyclerView.getChildLayoutPosition(firstChild)
                            * layoutManager.getDecoratedMeasuredHeight(firstChild)
                            - layoutManager.getDecoratedTop(firstChild);
                } else {
                    View lastChild = recyclerView.getChildAt(recyclerView
                            .getChildCount() - 1);
                    // Mirrors the ListView estimate, using the adapter's item count and the last
                    // child's layout position.
                    curScrollY = (recyclerView.getAdapter().getItemCount()
                            - recyclerView.getChildLayoutPosition(lastChild) - 1)
                            * layoutManager.getDecoratedMeasuredHeight(lastChild)
                            + layoutManager.getDecoratedBottom(lastChild)
                            - recyclerView.getHeight();
                }
            }
            return curScrollY;
        } else {
            return 0;
        }
    }
}
