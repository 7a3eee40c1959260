/*
 * Reads three remote config values. The first call creates the config, sets local defaults and
 * starts a single fetch. Until that fetch succeeds and is activated, every getter returns the
 * defaults, and a failed fetch is not retried in this process.
 */
package com.alteria.features.config;

import android.content.pm.PackageManager;

import com.alteria.App;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Remote config values, with in-app defaults: no newer version, no forced update, 10 tips a page.
 * The published values are fetched once and answer from their activation on.
 */
public class ConfigHelper {

    private static final String KEY_LATEST_VERSION_CODE = "latest_version_code";
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String KEY_TIPS_PAGE_SIZE = "tips_page_size";

    private static FirebaseRemoteConfig config;

    private static FirebaseRemoteConfig getConfig() {
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance();
            Map<String, Object> defaults = new HashMap<>();
            // The default latest version is the installed version code, so no update shows until a
            // higher value is published. For example, installed 12 and published 15 gives true.
            defaults.put(KEY_LATEST_VERSION_CODE, getVersionCode());
            defaults.put(KEY_FORCE_UPDATE, false);
            defaults.put(KEY_TIPS_PAGE_SIZE, 10);
            config.setDefaults(defaults);
            config.fetch().addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // Once activated, the fetched values answer later reads. Reads made before
                    // this, including the one that started the fetch, got the defaults.
                    config.activateFetched();
                }
            });
        }
        return config;
    }

    private static long getVersionCode() {
        try {
            App app = App.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            // Returns 0 when the package is not found, so any positive published version then
            // counts as newer.
            return 0;
        }
    }

    public static boolean isUpdateAvailable() {
        return getConfig().getLong(KEY_LATEST_VERSION_CODE) > getVersionCode();
    }

    public static boolean hasForceUpdate() {
        return getConfig().getBoolean(KEY_FORCE_UPDATE);
    }

    public static int getTipsPageSize() {
        return (int) getConfig().getLong(KEY_TIPS_PAGE_SIZE);
    }
}
