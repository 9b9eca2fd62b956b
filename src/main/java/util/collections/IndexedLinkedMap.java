package util.collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a HashMap from key to list node, so findNode and contains avoid walking the list.
 */
public class IndexedLinkedMap<K, V> extends IterableLinkedMap<K, V> {

    private HashMap<K, Node<K, V>> index = new HashMap<>();

    @Override
    public V putIfAbsent(K key, V value) {
        Node<K, V> node = findNode(key);
        if (node != null) {
            return node.value;
        }
        Node<K, V> entry = appendNode(key, value);
        // The index must change with every append and removal, or findNode would miss keys that
        // the list still holds.
        index.put(key, entry);
        return null;
    }

    @Override
    public V remove(K key) {
        // super.remove locates the node through the overridden findNode, so the key must stay
        // indexed until this call returns.
        V removed = super.remove(key);
        index.remove(key);
        return removed;
    }

    /**
     * Returns the entry inserted just before the given key, or null if the key
     * is absent or is the first entry.
     */
    public Map.Entry<K, V> getEntry(K k) {
        if (contains(k)) {
            return index.get(k).prev;
        }
        return null;
    }

    @Override
    protected Node<K, V> findNode(K key) {
        return index.get(key);
    }

    public boolean contains(K key) {
        return index.containsKey(key);
    }

}
