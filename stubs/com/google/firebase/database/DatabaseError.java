// Stands in for com.google.firebase.database.DatabaseError of the Firebase Realtime Database client
// (not served here): why a read or write of the tree failed.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
