package treelist;

/**
 * One visible row of an index tree: the node's id and level, and whether it has children and shows them.
 */
public class ListRow<T> {
    private final T id;
    private final int level;
    private final boolean hasChildren;
    private final boolean expanded;

    public ListRow(T id, int level, boolean hasChildren, boolean expanded) {
        this.id = id;
        this.level = level;
        this.hasChildren = hasChildren;
        this.expanded = expanded;
    }

    public T getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
