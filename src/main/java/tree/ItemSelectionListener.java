package tree;

/**
 * The state of an index tree: which nodes there are, at which level, which are expanded, and which rows
 * are visible in list order.
 */
public interface ItemSelectionListener<T> {

    interface NodeState {
        boolean isExpanded();
    }

    NodeState getState(T id);

    /** expands a collapsed node or collapses an expanded one */
    void toggle(T id);

    /** shows the direct children of a node */
    void expand(T id);

    /** a row of the node was drawn */
    void onItemShown(T id);

    /** a row of the node was chosen */
    void onItemClick(T id);

    int getVisibleCount();

    T getVisibleId(int row);

    /** the row at which the node shows, or -1 when it is hidden */
    int getRow(T id);

    int getLevel(T id);

    boolean hasChildren(T id);

    void addChangeListener(Runnable listener);
}
