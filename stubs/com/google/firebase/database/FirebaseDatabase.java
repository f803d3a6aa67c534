// Stands in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry here serves: one tree of values held by this process on this machine.
package com.google.firebase.database;

import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** The whole database: nested maps (String keys) of String, Long, Double, Boolean and List values. */
    final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
