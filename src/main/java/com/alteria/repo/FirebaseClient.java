/*
 * Holds one lazily created FirebaseDatabase for the process and hands out references from it.
 */
package com.alteria.repo;

import android.support.annotation.NonNull;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseClient {
    private static FirebaseDatabase database = null;
    public static FirebaseDatabase getDatabase() {
        if (database == null) {
            //Set database persistent for network failure and app to restart..
            database = FirebaseDatabase.getInstance();
            // Persistence has to be enabled before the database is first used, which is why it is
            // set only here, on creation.
            database.setPersistenceEnabled(true);
        }
        return database;
    }

    public static DatabaseReference getReferenceFromUrl(@NonNull String url) {
        return getDatabase().getReferenceFromUrl(url);
    }
}
