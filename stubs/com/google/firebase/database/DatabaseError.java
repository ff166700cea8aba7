package com.google.firebase.database;

/**
 * Stand-in for Firebase's error report; the in-memory database never cancels a listener.
 */
public class DatabaseError {
}
