// Stand-in for Firebase Remote Config, playing the server's part too. It holds the values published
// on the server (in memory, empty at start; publish() stands for the console and only tests and
// tries call it). fetch() hands those over in a task that completes on the main looper,
// activateFetched() makes the last fetched values the active ones, and the getters answer the
// active value, else the default that the app set; a missing key is false / 0.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> published = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    /** The values of the last fetch, until they are activated. */
    private Map<String, Object> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The operator publishes these values on the server (the console's part). */
    public void publish(Map<String, Object> values) {
        published.clear();
        published.putAll(values);
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public Task<Void> fetch() {
        final Map<String, Object> values = new HashMap<>(published);
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fetched = values;
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    /** Makes the last fetched values the active ones; false when there were none. */
    public boolean activateFetched() {
        if (fetched == null)
            return false;
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = value(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public long getLong(String key) {
        Object value = value(key);
        if (value instanceof Number)
            return ((Number) value).longValue();
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
