// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseError): why a read was cancelled.
// The in-memory stand-in never cancels a read, so none is ever made; the type is what listeners are declared with.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError(" + code + "): " + message;
    }
}
