/*
 * Keeps an index tree as one flat list in load order, with a level for each node and a set of
 * collapsed nodes; any node not in that set counts as expanded. The visible rows are derived from
 * that list on demand and cached. A toggle, expand or click that really changes a node clears the
 * cache and runs every change listener.
 */
package tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An index tree kept in memory: nodes in list order with their levels; a node's children are the nodes after
 * it with a deeper level, up to the next node of its level or higher. Loaded nodes start expanded.
 */
public class TreeState<T> implements ItemSelectionListener<T> {
    private final List<T> order = new ArrayList<>();
    private final HashMap<T, Integer> levels = new HashMap<>();
    private final Set<T> collapsed = new HashSet<>();
    private final List<Runnable> listeners = new ArrayList<>();
    /**
     * The cached visible rows; null means visible() must rebuild them.
     */
    private List<T> visible;

    /** Appends a node after the last one. */
    void add(T id, int level) {
        order.add(id);
        levels.put(id, level);
        // Only the cache is cleared here; unlike changed(), no listener is run.
        visible = null;
    }

    int lastLevel() {
        // An empty tree gives -1, so the loader's check accepts only level 0 for the first node.
        return order.isEmpty() ? -1 : levels.get(order.get(order.size() - 1));
    }

    @Override
    public NodeState getState(T id) {
        if (!levels.containsKey(id)) throw new IllegalArgumentException("no node " + id);
        final boolean expanded = hasChildren(id) && !collapsed.contains(id);
        // The lambda captures the value now, so a later toggle does not alter a NodeState already
        // handed out.
        return () -> expanded;
    }

    @Override
    public void toggle(T id) {
        if (!hasChildren(id)) return;
        // Set.remove returns false when the node was not collapsed, so this one line flips the
        // state either way.
        if (!collapsed.remove(id)) collapsed.add(id);
        changed();
    }

    @Override
    public void expand(T id) {
        if (collapsed.remove(id)) changed();
    }

    @Override
    public void onItemShown(T id) {
    }

    @Override
    public void onItemClick(T id) {
        toggle(id);
    }

    @Override
    public int getVisibleCount() {
        return visible().size();
    }

    @Override
    public T getVisibleId(int row) {
        return visible().get(row);
    }

    @Override
    public int getRow(T id) {
        return visible().indexOf(id);
    }

    @Override
    public int getLevel(T id) {
        Integer level = levels.get(id);
        return level == null ? 0 : level;
    }

    @Override
    public boolean hasChildren(T id) {
        int i = order.indexOf(id);
        // A node has children only if the very next node in order is deeper; an unknown id gives
        // index -1 and false.
        return i >= 0 && i + 1 < order.size() && levels.get(order.get(i + 1)) > levels.get(id);
    }

    @Override
    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    private List<T> visible() {
        if (visible == null) {
            visible = new ArrayList<>();
            int hideDeeperThan = Integer.MAX_VALUE;
            for (T id : order) {
                int level = levels.get(id);
                // Example with A(0), B(1), C(2), D(1), E(0) and B collapsed: C has level 2 > 1 and
                // is skipped, D at level 1 ends the hiding, so the rows are A, B, D, E.
                if (level > hideDeeperThan) continue;
                hideDeeperThan = Integer.MAX_VALUE;
                visible.add(id);
                if (collapsed.contains(id)) hideDeeperThan = level;
            }
        }
        return visible;
    }

    private void changed() {
        visible = null;
        // A copy is walked, so a listener may add listeners while it runs.
        for (Runnable r : new ArrayList<>(listeners)) r.run();
    }
}
