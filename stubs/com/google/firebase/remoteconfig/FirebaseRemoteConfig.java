// Stand-in for Firebase Remote Config. There is no server: it answers the defaults that the app
// set; a missing key is false / 0.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number)
            return ((Number) value).longValue();
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
