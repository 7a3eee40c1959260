/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database):
 * one in-memory tree per process, starting empty, with nothing sent over a network. Listener
 * deliveries and completion callbacks are posted to the main looper in the order of the writes.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Maps the app's objects to and from tree values by field name, leaving out @Exclude fields. */
    static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    return false;
                }
            })
            .create();

    /** Keys that are 32-bit integers come first, in numeric order; then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    /** The whole tree: a map of String keys to maps, Long, Double, Boolean or String; null if empty. */
    private Object root;
    private final List<Listen> listens = new ArrayList<>();
    private long lastPushTime;
    private int pushCounter;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Accepted; the data only ever lives in memory. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** The url's path names the node; the host is ignored. */
    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(this, path(url.replaceFirst("^[a-zA-Z]+://[^/]*", "")));
    }

    /** Joins the non-empty segments of p with single slashes: "/a//b/" is "a/b", the root is "". */
    static String path(String p) {
        StringBuilder b = new StringBuilder();
        for (String s : p.split("/")) {
            if (!s.isEmpty()) b.append(b.length() > 0 ? "/" : "").append(s);
        }
        return b.toString();
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private static Long intKey(String k) {
        if (!k.matches("-?[1-9]\\d{0,9}|0")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? v : null;
    }

    /** A new key made of the time and a counter in fixed-width base 36, so later keys sort after. */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
        lastPushTime = now;
        return "-" + pad(Long.toString(now, 36), 9) + pad(Integer.toString(pushCounter, 36), 4);
    }

    private static String pad(String s, int width) {
        StringBuilder b = new StringBuilder();
        while (b.length() + s.length() < width) b.append('0');
        return b.append(s).toString();
    }

    /** A copy of the value at path whose maps keep the tree's key order. */
    synchronized Object get(String path) {
        Object node = root;
        for (String s : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), copy(e.getValue()));
        return m;
    }

    /**
     * Writes each value at ref's path joined with its key (a null value removes), then posts the
     * new value to every listener on a written node, a parent or a descendant, then the completion.
     */
    synchronized void write(DatabaseReference ref, Map<String, ?> values, DatabaseReference.CompletionListener listener) {
        long now = System.currentTimeMillis();
        List<String> written = new ArrayList<>();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            String p = path(ref.path + "/" + e.getKey());
            root = put(root, segments(p), 0, convert(e.getValue(), now));
            written.add(p);
        }
        for (Listen l : new ArrayList<>(listens)) {
            for (String p : written) {
                if (within(p, l.query.path) || within(l.query.path, p)) {
                    deliver(l);
                    break;
                }
            }
        }
        if (listener != null) post(() -> listener.onComplete(null, ref));
    }

    private static boolean within(String parent, String path) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    /** Returns node with value set at segs[i..]; maps left empty are dropped (null). */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) map.remove(segs[i]);
        else map.put(segs[i], child);
        return map.isEmpty() ? null : map;
    }

    /**
     * Turns a written value into a tree value: numbers become Long or Double, objects maps (through
     * Gson, which reads numbers as Double: exact up to 2^53).
     */
    private static Object convert(Object v, long now) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? (Object) ((Number) v).longValue() : (Object) d;
        }
        if (v instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(v)) return now;
            Map<String, Object> m = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = convert(e.getValue(), now);
                if (c != null) m.put(String.valueOf(e.getKey()), c);
            }
            return m.isEmpty() ? null : m;
        }
        return convert(GSON.fromJson(GSON.toJsonTree(v), Object.class), now);
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Listen l = new Listen(query, listener);
        listens.add(l);
        deliver(l);
    }

    /** From a plain reference: every query at that node; from a query: that query only. */
    synchronized void unlisten(Query query, ValueEventListener listener) {
        listens.removeIf(l -> l.listener == listener && l.query.path.equals(query.path)
                && (query instanceof DatabaseReference || l.query.sameSpec(query)));
    }

    private void deliver(Listen l) {
        DataSnapshot snapshot = l.query.snapshot();
        post(() -> {
            boolean listening;
            synchronized (this) {
                listening = listens.contains(l);
            }
            if (listening) l.listener.onDataChange(snapshot);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static class Listen {
        final Query query;
        final ValueEventListener listener;

        Listen(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
