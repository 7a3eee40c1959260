/*
 * Gives repository subclasses references to fixed paths in the Firebase Realtime Database, all
 * created through FirebaseClient so they share one database instance.
 */
package com.alteria.repo;

import android.text.TextUtils;

import com.alteria.utils.UserUtils;
import com.google.firebase.database.DatabaseReference;

public class BaseRepo {
    /**
     * Filled from UserUtils the first time getUid is called while it is null or empty, then reused
     * for the life of the process.
     */
    private static String cachedUid = null;

    protected static String getUid() {
        if (TextUtils.isEmpty(cachedUid)) cachedUid = UserUtils.getUid();

        return cachedUid;
    }

    protected static DatabaseReference getUserInfoRef() {
        // Reads the uid from UserUtils on each call rather than from cachedUid, so the path
        // follows whoever is signed in now.
        String userInfoUrl = String.format("https://app-db.example/users/%s/", UserUtils.getUid());
        return FirebaseClient.getReferenceFromUrl(userInfoUrl);
    }

    protected static DatabaseReference getListRef() {
        String listUrl = "https://app-db.example/lists/";
        return FirebaseClient.getReferenceFromUrl(listUrl);
    }

    protected static DatabaseReference getListDetailRef() {
        String listDetailUrl = "https://app-db.example/list_details/";
        return FirebaseClient.getReferenceFromUrl(listDetailUrl);
    }

    protected static DatabaseReference getTodoRef() {
        String todoUrl = "https://app-db.example/todo/";
        return FirebaseClient.getReferenceFromUrl(todoUrl);
    }

    public static DatabaseReference getTipsDataRef() {
        String tipsUrl = "https://app-db.example/tips/data/";
        return FirebaseClient.getReferenceFromUrl(tipsUrl);
    }

    public static DatabaseReference getTipsInputRef() {
        String tipsUrl = "https://app-db.example/tips/input/";
        return FirebaseClient.getReferenceFromUrl(tipsUrl);
    }
}
