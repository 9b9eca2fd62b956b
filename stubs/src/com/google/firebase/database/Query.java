// Stand-in for Firebase Realtime Database (com.google.firebase.database.Query): a location read with an order;
// value listeners get the data once or on every change under it.
package com.google.firebase.database;

public class Query {

    final FirebaseDatabase database;
    final String path;
    final String orderByChild;

    Query(FirebaseDatabase database, String path, String orderByChild) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
    }

    DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Query orderByChild(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Can't pass null or empty path");
        return new Query(database, this.path, MemoryTree.normalize(path));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.tree.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.tree.addListener(this, listener, true);
    }

    /** Stops the listener here and at every location below this one. */
    public void removeEventListener(ValueEventListener listener) {
        database.tree.removeListener(path, listener);
    }
}
