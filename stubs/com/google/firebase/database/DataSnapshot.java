package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for a Firebase snapshot: the data at one location of the in-memory tree.
 */
public class DataSnapshot {

    private final Object data;

    DataSnapshot(Object data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * The children in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            for (Object child : ((Map<?, ?>) data).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * A stored object comes back as a new instance made with the class's no-argument constructor,
     * its fields filled by name.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(data instanceof Map) || Map.class.isAssignableFrom(valueType)) {
            return valueType.cast(data);
        }
        try {
            T value = valueType.getConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && ((Map<?, ?>) data).containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(value, ((Map<?, ?>) data).get(field.getName()));
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
