/*
 * Keeps each path's data in key-sorted maps inside FirebaseDatabase; unlike Firebase, which calls
 * listeners later on the main thread and stores only public fields and getters, this stub calls
 * them at once on the caller's thread and stores every non-static field.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Firebase database location: a "/"-separated path into the in-memory tree of
 * {@link FirebaseDatabase}.
 */
public class DatabaseReference {

    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * A child with a new key; zero-padded counting makes later keys sort after earlier ones.
     */
    public DatabaseReference push() {
        synchronized (db) {
            // Keys are a dash and a 19-digit counter, unlike Firebase's time-based 20-character
            // keys.
            return child(String.format("-%019d", ++db.pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Stores the value here, an object as a map of its fields, then tells the listeners of this
     * path and of its parents.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        ArrayList<ValueEventListener> toCall = new ArrayList<>();
        ArrayList<DataSnapshot> snapshots = new ArrayList<>();
        synchronized (db) {
            String[] keys = path.split("/");
            Map<String, Object> node = db.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], toData(value));
            }
            for (int i = 0; i < db.listenedRefs.size(); i++) {
                String listened = db.listenedRefs.get(i).path;
                if (listened.isEmpty() || path.equals(listened) || path.startsWith(listened + "/")) {
                    toCall.add(db.listeners.get(i));
                    snapshots.add(db.listenedRefs.get(i).snapshot());
                }
            }
        }
        for (int i = 0; i < toCall.size(); i++) {
            toCall.get(i).onDataChange(snapshots.get(i));
        }
    }

    /**
     * Calls the listener at once with the data here, and again after every change at or below.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (db) {
            db.listenedRefs.add(this);
            db.listeners.add(listener);
            snapshot = snapshot();
        }
        listener.onDataChange(snapshot);
        return listener;
    }

    /**
     * Stops telling the listener of changes here.
     */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (db) {
            for (int i = db.listeners.size() - 1; i >= 0; i--) {
                if (db.listeners.get(i) == listener && db.listenedRefs.get(i).path.equals(path)) {
                    db.listeners.remove(i);
                    db.listenedRefs.remove(i);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot() {
        Object data = db.root;
        if (!path.isEmpty()) {
            for (String key : path.split("/")) {
                data = data instanceof Map ? ((Map<String, Object>) data).get(key) : null;
            }
        }
        return new DataSnapshot(data);
    }

    private static Object toData(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> fields = new TreeMap<>();
        try {
            for (Field field : value.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return fields;
    }
}
