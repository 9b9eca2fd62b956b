package views;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import org.galmera.risale_inur.R;

/** Load-more row of the group lists (loading / failed / end views of brvah_quick_view_load_more). */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
