package tree;

/**
 * Fills a TreeState node by node in list order. A node may go at most one level deeper than the one before.
 */
public class TreeStateLoader<T> {
    private final TreeState<T> state;

    /** state must be a TreeState */
    public TreeStateLoader(ItemSelectionListener<T> state) {
        this.state = (TreeState<T>) state;
    }

    @SuppressWarnings("unchecked")
    public void loadLevel(long id, int level) {
        if (level < 0 || level > state.lastLevel() + 1) {
            throw new IllegalArgumentException("node " + id + ": level " + level + " after level " + state.lastLevel());
        }
        state.add((T) Long.valueOf(id), level);
    }
}
