// Stand-in for Firebase Realtime Database (com.google.firebase.database.DataSnapshot): an immutable copy of the
// data at one location, with its children in query order, convertible to a class with getValue(Class).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;
    private final String orderByChild;

    DataSnapshot(DatabaseReference ref, Object node, String orderByChild) {
        this.ref = ref;
        this.node = node;
        this.orderByChild = orderByChild;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        Object childNode = node;
        for (String part : MemoryTree.normalize(path).split("/")) {
            if (part.isEmpty()) continue;
            childNode = childNode instanceof Map ? ((Map<?, ?>) childNode).get(part) : null;
        }
        return new DataSnapshot(childRef, childNode, null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return node instanceof Map && !((Map<?, ?>) node).isEmpty();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (String key : MemoryTree.orderedKeys((Map<?, ?>) node, orderByChild)) {
                children.add(new DataSnapshot(ref.child(key), ((Map<?, ?>) node).get(key), null));
            }
        }
        return children;
    }

    /** The value as Long, Double, Boolean, String, Map&lt;String, Object&gt; or null. */
    public Object getValue() {
        return MemoryTree.copy(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return MemoryTree.fromTree(node, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + node + " }";
    }
}
