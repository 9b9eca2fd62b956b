// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseException): a value could not be
// stored or converted.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
