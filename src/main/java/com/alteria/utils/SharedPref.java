/*
 * Static typed reads and writes on the default SharedPreferences of the App instance. Each call
 * looks the preferences up again, so the class keeps no state of its own.
 */
package com.alteria.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alteria.App;

/**
 * The app's default SharedPreferences.
 */
public class SharedPref {

    private static SharedPreferences prefs() {
        // Needs App.getInstance() to be set, so none of these methods can run before the
        // application object exists.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public static void addPreference(String key, String value) {
        // apply() updates the in-memory values at once, so a following get sees the value, while
        // the write to disk happens in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static void addPreference(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Java picks the overload from the static type of the value. A key written as an int and read
     * with getLongPreference throws ClassCastException, so each key must keep one type.
     */
    public static void addPreference(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void addPreference(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getStringPreference(String key) {
        // Returns null when the key was never written.
        return getStringPreference(key, null);
    }

    public static String getStringPreference(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static int getIntPreference(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static long getLongPreference(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
