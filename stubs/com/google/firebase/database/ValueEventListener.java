package com.google.firebase.database;

/**
 * Stand-in for Firebase's listener of the data at one location.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
