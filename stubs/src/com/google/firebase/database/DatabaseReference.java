// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): one location of the
// tree, to write, remove and listen at.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        String child = MemoryTree.normalize(pathString);
        if (child.isEmpty()) return this;
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public String getKey() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public Task<Void> setValue(Object value) {
        // The value goes into the in-memory tree at once and the task is already successful,
        // whereas Firebase completes it only after the server accepts the write.
        database.tree.set(path, MemoryTree.toTree(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.tree.set(path, null);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "memory://firebase/" + path;
    }
}
