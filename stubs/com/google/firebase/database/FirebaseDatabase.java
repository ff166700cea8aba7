package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database: the data is kept in memory, in this process, as a
 * tree of key-sorted maps, and listeners are told of changes at once on the caller's thread.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final TreeMap<String, Object> root = new TreeMap<>();
    final List<DatabaseReference> listenedRefs = new ArrayList<>();
    final List<ValueEventListener> listeners = new ArrayList<>();
    long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
