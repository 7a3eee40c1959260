/*
 * Stand-in for the Firebase Realtime Database client's Query: a node of the in-memory tree in
 * FirebaseDatabase, optionally ordered by a child value, filtered by equality and limited to the
 * last n children.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object equalTo;
    private final int limit;

    Query(FirebaseDatabase db, String path, String orderBy, Object equalTo, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        return new Query(db, this.path, FirebaseDatabase.path(path), equalTo, limit);
    }

    public Query equalTo(boolean value) {
        return new Query(db, path, orderBy, value, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, orderBy, equalTo, limit);
    }

    /** Delivers the current value now (posted to the main looper) and again after every write. */
    public void addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    boolean sameSpec(Query q) {
        return Objects.equals(orderBy, q.orderBy) && Objects.equals(equalTo, q.equalTo) && limit == q.limit;
    }

    static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The node's value now; with a query, only the matching children, in the query's order. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = db.get(path);
        if (value instanceof Map && (orderBy != null || equalTo != null || limit > 0)) {
            List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
            if (equalTo != null) children.removeIf(e -> !equalTo.equals(orderValue(e.getValue())));
            children.sort((a, b) -> {
                int c = compare(orderValue(a.getValue()), orderValue(b.getValue()));
                return c != 0 ? c : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
            if (limit > 0 && children.size() > limit) children = children.subList(children.size() - limit, children.size());
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : children) m.put(e.getKey(), e.getValue());
            value = m.isEmpty() ? null : m;
        }
        return new DataSnapshot(key(path), value);
    }

    private Object orderValue(Object child) {
        if (orderBy == null) return null;
        for (String s : FirebaseDatabase.segments(orderBy)) child = child instanceof Map ? ((Map<?, ?>) child).get(s) : null;
        return child;
    }

    /** Missing values first, then false, true, numbers, strings and finally maps. */
    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
