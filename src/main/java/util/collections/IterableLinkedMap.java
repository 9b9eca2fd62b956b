/*
 * Keeps key-value entries in insertion order in a doubly linked list, with head, tail and count
 * updated together by appendNode and remove. putIfAbsent and remove find entries through findNode,
 * a linear walk that a subclass may replace with an index. Each iterator handed out is registered
 * weakly as a removal listener. remove notifies every still-registered listener before it unlinks
 * the node, while the node's prev and next links are intact. This lets a live iterator step off a
 * removed node instead of following cleared links.
 */
package util.collections;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * An insertion-ordered map backed by a doubly linked list. Iterators handed out
 * by this map are notified of removals, so entries can be removed while iterating.
 * @param <K> Key class
 * @param <V> Value class
 */
public class IterableLinkedMap<K, V> implements Iterable<Entry<K, V>> {

    /**
     * Weak keys let iterators that are no longer referenced drop out of notification without
     * explicit unregistering; only the keys matter here.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    Node<K, V> head;
    private Node<K, V> tail;
    private int count = 0;

    /**
     * Finds the node for the given key by walking the list.
     * Subclasses may override this with a faster lookup.
     */
    protected Node<K, V> findNode(K key) {
        // Calls equals on each stored key in turn, so a lookup costs one step for each entry ahead
        // of the match.
        Node<K, V> head = this.head;
        while (head != null) {
            if (head.key.equals(key)) {
                return head;
            }
            head = head.next;
        }
        return null;
    }

    /**
     * Unlike the other iterators, this one reads head and the next links live, so entries appended
     * after it is created are still visited.
     */
    public IterableLinkedMap<K, V>.ForwardIterator forwardIterator() {
        ForwardIterator iterator = new ForwardIterator();
        listeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Starts at the current tail and walks back to head; entries appended later lie beyond the
     * starting point and are not reached.
     */
    public Iterator<Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        listeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Returns the new node so that a subclass can index it. An empty map is recognised by a null
     * tail, and then the node becomes both head and tail.
     */
    protected Node<K, V> appendNode(K key, V value) {
        Node<K, V> entry = new Node<>(key, value);
        count++;
        if (tail == null) {
            head = entry;
            tail = entry;
        } else {
            tail.next = entry;
            entry.prev = tail;
            tail = entry;
        }
        return entry;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }
        IterableLinkedMap<?, ?> info = (IterableLinkedMap<?, ?>) obj;
        if (size() != info.size()) {
            return false;
        }
        // Order matters: maps with the same entries in a different order are unequal. hashCode
        // below sums the entry hashes and so ignores order, which still gives equal maps equal
        // hashes.
        Iterator<Entry<K, V>> iterator1 = this.iterator();
        Iterator<?> iterator2 = info.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    /**
     * Puts the entry at the end of the map. If the map already contains the key,
     * its current value is returned and the map is left unchanged.
     */
    public V putIfAbsent(K key, V value) {
        // An existing key keeps both its value and its position; nothing is moved to the end.
        Node<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.value;
        }
        appendNode(key, value);
        return null;

    }

    public V remove(K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        count--;
        // Listeners run before unlinking so they still see the removed node's prev and next; for
        // example, removing B from A, B, C lets an iterator parked on B move on to C.
        if (!listeners.isEmpty()) {
            for (NodeRemovalListener<K, V> listener : listeners.keySet()) {
                listener.onRemoved(toRemove);
            }
        }
        Node<K, V> prev = toRemove.prev;
        Node<K, V> next = toRemove.next;
        // A null prev or next means the node was the head or the tail, so the map's own end
        // pointer passes to the neighbour.
        if (prev != null) {
            prev.next = next;
        } else {
            head = next;
        }
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        // Clearing the links detaches the node, so an Entry kept by a caller no longer leads into
        // the list.
        toRemove.next = null;
        toRemove.prev = null;

        return toRemove.value;
    }

    @Override
    public int hashCode() {
        // Sums the Node hashes, each being the key hash XOR the value hash.
        int h = 0;
        Iterator<Entry<K, V>> i = iterator();
        while (i.hasNext())
            h += i.next().hashCode();
        return h;

    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        listeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            Entry<K, V> entry = it.next();
            sb.append(entry.toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns null on an empty map; the node returned also serves as an Entry.
     */
    public Entry<K, V> eldest() {
        return head;
    }

    public Entry<K, V> newest() {
        return tail;
    }

    public int size() {
        return count;
    }

    /**
     * A node of the linked list, holding one entry.
     */
    static class Node<K, V> implements Entry<K, V> {
        /**
         * Key and value are final, which is why setValue below throws.
         */
        final K key;
        final V value;

        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Only another Node can be equal; an Entry from another Map implementation never is,
            // even with an equal key and value.
            if (!(obj instanceof IterableLinkedMap.Node)) {
                return false;
            }
            Entry<?, ?> entry = (Entry<?, ?>) obj;
            if (key.equals(entry.getKey()) && value.equals(entry.getValue())) {
                return true;
            }
            return false;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    interface NodeRemovalListener<K, V> {

        void onRemoved(Node<K, V> node);

    }

    /**
     * cursor is the next node to return and end is the last one, both fixed at creation, so nodes
     * appended afterwards lie outside the walk; a null end means the map was empty.
     */
    private abstract static class CursorIterator<K, V> implements Iterator<Entry<K, V>>, NodeRemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> cursor;

        CursorIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.cursor = start;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        private Node<K, V> nextNode() {
            // Stepping stops once the node just returned was end; for example, over A, B, C,
            // returning C sets cursor to null.
            if (cursor == end || end == null)
                return null;
            return cursorStep(cursor);
        }

        @Override
        public void onRemoved(Node<K, V> node) {
            // If the removed node is both cursor and end, nothing remains and the walk ends. If
            // only end is removed, end moves one step back toward cursor; if cursor is removed, it
            // advances through the still-intact links. For example, over A, B, C with cursor B,
            // removing C pulls end to B, so B is returned last.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }
            if (end == node) {
                end = endStep(end);
            }
            if (cursor == node) {
                cursor = nextNode();
            }
        }

        @Override
        public Entry<K, V> next() {
            // Advances before returning the old cursor, so a removal of the entry just returned
            // leaves the walk undisturbed.
            Node<K, V> cursor = this.cursor;
            this.cursor = nextNode();
            return cursor;
        }

        abstract Node<K, V> endStep(Node<K, V> entry);

        abstract Node<K, V> cursorStep(Node<K, V> entry);

    }

    /**
     * Walks forward along next links and pulls end back along prev links; DescendingIterator
     * mirrors both directions.
     */
    static class AscendingIterator<K, V> extends CursorIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        Node<K, V> endStep(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        Node<K, V> cursorStep(Node<K, V> entry) {
            return entry.next;
        }

    }

    private static class DescendingIterator<K, V> extends CursorIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        Node<K, V> cursorStep(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        Node<K, V> endStep(Node<K, V> entry) {
            return entry.next;
        }

    }

    private class ForwardIterator implements Iterator<Entry<K, V>>, NodeRemovalListener<K, V> {
        /**
         * pointer is the node returned last, and beforeFirst marks that nothing has been returned
         * yet.
         */
        private Node<K, V> pointer;
        private boolean beforeFirst = true;

        @Override
        public void onRemoved(Node<K, V> node) {
            // Moving back to the removed node's predecessor means the next call follows that
            // node's updated next link to the successor; if the head was removed, beforeFirst
            // makes the next call start from the new head.
            if (node == pointer) {
                pointer = pointer.prev;
                beforeFirst = pointer == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeFirst) {
                // head is read live, so each call sees the map as it is at that moment.
                return head != null;
            }
            return pointer != null && pointer.next != null;
        }

        @Override
        public Entry<K, V> next() {
            if (beforeFirst) {
                beforeFirst = false;
                pointer = head;
            } else {
                pointer = pointer != null ? pointer.next : null;
            }
            return pointer;
        }

    }
}
