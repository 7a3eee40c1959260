/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the in-memory
 * tree held by FirebaseDatabase, with the writes the app makes.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null, 0);
    }

    /** path may hold several segments and extra slashes, e.g. "/checked/". */
    public DatabaseReference child(String path) {
        return new DatabaseReference(db, FirebaseDatabase.path(this.path + "/" + path));
    }

    /** A child under a new unique key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    /** Replaces the node; null or an empty map removes it. */
    public void setValue(Object value, CompletionListener listener) {
        db.write(this, Collections.singletonMap("", value), listener);
    }

    public void updateChildren(Map<String, Object> values) {
        updateChildren(values, null);
    }

    /** Sets each key (a child path) to its value; other children stay. */
    public void updateChildren(Map<String, Object> values, CompletionListener listener) {
        db.write(this, values, listener);
    }

    public void removeValue() {
        setValue(null);
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return key(path);
    }
}
