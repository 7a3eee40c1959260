package com.alteria;

import com.alteria.db.DBHandler;
import com.alteria.db.UserDB;
import com.alteria.repo.BaseRepo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowLooper;

import timber.log.Timber;

/**
 * Test-only helpers: resets the static state that outlives a test (the database tree and its
 * listeners, the signed-in user, the remote config values, BaseRepo's cached uid, the SQLite
 * singletons, ButterKnife's click debounce) and signs a user in
 * through the Google credential path the sign-in screen uses.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void reset() throws Exception {
        Object database = FirebaseDatabase.getInstance();
        set(database, FirebaseDatabase.class, "root", null);
        ((List<?>) get(database, FirebaseDatabase.class, "listens")).clear();
        set(null, FirebaseAuth.class, "currentUser", null);
        set(null, BaseRepo.class, "cachedUid", null);
        set(null, UserDB.class, "instance", null);
        set(null, UserDB.class, "database", null);
        set(null, DBHandler.class, "instance", null);
        set(null, DBHandler.class, "database", null);
        for (String values : new String[]{"published", "active"})
            ((Map<?, ?>) get(FirebaseRemoteConfig.getInstance(), FirebaseRemoteConfig.class, values)).clear();
        set(FirebaseRemoteConfig.getInstance(), FirebaseRemoteConfig.class, "fetched", null);
        // ButterKnife turns clicks back on only from a posted task, which a test may not have run.
        set(null, DebouncingOnClickListener.class, "enabled", true);
        Timber.uprootAll();
    }

    /** Signs in the user with this email, as a Google account chosen on the sign-in screen would. */
    public static void signIn(String email) {
        FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential("google-id-token:" + email, null));
    }

    /** Runs what is posted to the main looper: database deliveries and completions. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static Object get(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
