package com.alteria.analytics;

import android.os.Bundle;

import com.alteria.App;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shared by the *Events classes: logs one event, with at most one string parameter.
 */
final class Analytics {

    static void log(String name) {
        log(name, null);
    }

    static void log(String name, Bundle params) {
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent(name, params);
    }

    static void log(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        log(name, params);
    }
}
