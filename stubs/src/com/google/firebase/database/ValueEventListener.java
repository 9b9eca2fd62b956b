// Stand-in for Firebase Realtime Database (com.google.firebase.database.ValueEventListener): told the data at a
// location, once or on every change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
