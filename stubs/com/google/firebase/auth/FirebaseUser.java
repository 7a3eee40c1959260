// Stand-in for Firebase Auth's user. The uid is derived from the phone number or email that
// signed in; getProviderId names that sign-in's provider ("phone", "google.com", "facebook.com").
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String providerId;
    private final String email;
    private final String phoneNumber;
    private final String displayName;

    FirebaseUser(String uid, String providerId, String email, String phoneNumber,
                 String displayName) {
        this.uid = uid;
        this.providerId = providerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No provider here gives a photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
