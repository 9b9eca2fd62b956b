// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): the entry point to one
// database. This stand-in keeps the database as an in-memory tree for the life of the process (no server).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    final MemoryTree tree = new MemoryTree();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

}
