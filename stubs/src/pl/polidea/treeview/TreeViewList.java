// Stand-in for tree-view-list-android (pl.polidea.treeview.TreeViewList): the list view that shows a tree's
// visible rows; the rows, their indentation and expanding/collapsing come from the adapter set on it (the app's
// own tree adapter, ui.booktree.BookTreeAdapter over treelist.*).
package pl.polidea.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TreeViewList extends ListView {

    public TreeViewList(Context context) {
        super(context);
    }

    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
