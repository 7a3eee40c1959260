/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot: a copy of a node of the
 * in-memory tree (maps iterate in the query's order), read back into the app's classes with Gson.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public long getChildrenCount() {
        return hasChildren() ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (hasChildren()) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** Maps the value onto type by field name; null when the node does not exist. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
