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

    public String getKey() {
        return ref.getKey();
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

    public <T> T getValue(Class<T> valueType) {
        return MemoryTree.fromTree(node, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + node + " }";
    }
}
