package stickyheader;

import android.view.View;

/**
 * What a sticky-header decoration asks of its adapter: which rows are headers, which header a row
 * belongs to, and the header's layout and binding.
 */
public interface StickyHeaderInterface {
    Integer findHeaderPosition(Integer itemPosition);

    Integer getHeaderLayout(Integer headerPosition);

    void bindHeaderView(View header, Integer headerPosition);

    Boolean isHeader(Integer itemPosition);
}
