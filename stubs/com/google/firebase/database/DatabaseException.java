// Stands in for com.google.firebase.database.DatabaseException of the Firebase Realtime Database
// client (not served here): a value that cannot be stored in or read from the tree.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
