package views;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

/** Load-more row of the group lists: the loading / failed / end views of brvah_quick_view_load_more. */
public class CustomLoadMoreView extends SimpleLoadMoreView {
}
