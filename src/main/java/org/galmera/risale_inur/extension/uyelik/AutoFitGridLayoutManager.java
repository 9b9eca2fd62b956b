package org.galmera.risale_inur.extension.uyelik;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that takes its span count from a fixed column width and the space across the
 * scroll direction, minus padding.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean needsRecalculation = true;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        // Starts with one span. The real count is set at the first layout.
        super(context, 1);
        setColumnWidth(columnWidth);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Fit as many columns of the given width as the available space allows
        if (needsRecalculation && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // At least one span, even when the space is narrower than one column. For example,
            // 1000 px across with 300 px columns gives 3 spans.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            // Recomputed after setColumnWidth changes the width, or while no space is known yet;
            // later layouts keep this span count.
            if (totalSpace > 0) {
                needsRecalculation = false;
            }
        }
        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(int columnWidth) {
        // Zero, negative or unchanged widths are ignored and schedule no recalculation.
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            needsRecalculation = true;
        }
    }
}
