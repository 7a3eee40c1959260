/*
 * Writes the signed-in user's profile to the users/<uid> node and records login preferences
 * locally before each write. The FirebaseUser overloads build a User from the auth record, one
 * using the email and one using the phone number. Every write uses updateChildren, so fields not
 * in the map remain. updateFcmToken merges the device's token into the tokens child.
 */
package com.alteria.repo;

import android.text.TextUtils;

import com.alteria.App;
import com.alteria.constants.Pref;
import com.alteria.entities.User;
import com.alteria.utils.FcmHelper;
import com.alteria.utils.SharedPref;
import com.alteria.utils.UserUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class UserRepo extends BaseRepo {
    private static final String[] userKeys = new String[]{"uid", "provider", "email", "name", "profileImageURL", "gender", "locale", "timezone", "age_range"};
    private static Map<String, Object> userCache = new HashMap<>();

    public static void addNewUser(User user, DatabaseReference.CompletionListener listener) {

        // Update login preference
        UserUtils.setLoginPref(user);
        // Login preferences are saved before the remote write starts, so they are set even if that
        // write later fails.
        getUserInfoRef().updateChildren(user.toMap(), listener);
    }

    public static void addNewUser(DatabaseReference.CompletionListener listener) {
        // getCurrentUser is null when no one is signed in, so this overload needs an active
        // sign-in.
        FirebaseUser authData = FirebaseAuth.getInstance().getCurrentUser();
        addNewUser(authData, listener);
    }

    public static void addNewUserByEmail(FirebaseUser authData, DatabaseReference.CompletionListener listener) {
        final User user;
        String uid = authData.getUid();
        String email = authData.getEmail();
        String name = authData.getDisplayName();
        // A missing photo URL is stored as an empty string.
        String profileImageURL = (authData.getPhotoUrl() != null) ? authData.getPhotoUrl().toString() : "";
        user = new User(email, name, uid);
        user.setProfileImage(profileImageURL);

        // Update login preference
        UserUtils.setLoginPref(user);
        getUserInfoRef().updateChildren(user.toMap(), listener);

        Timber.d("User Obj: " + user.toMap().toString());
    }

    public static void addNewUser(FirebaseUser authData, DatabaseReference.CompletionListener listener) {
        final User user;
        String uid = authData.getUid();
        String provider = authData.getProviderId();
        String phoneNo = authData.getPhoneNumber();
        String name = authData.getDisplayName();
        String profileImageURL = (authData.getPhotoUrl() != null) ? authData.getPhotoUrl().toString() : "";
        user = new User(phoneNo, name, provider, uid);
        user.setProfileImage(profileImageURL);

        // Update login preference
        UserUtils.setLoginPref(user);
        Timber.d("User Obj: " + user.toMap().toString());
        // An empty phone number only shows a warning; the profile is still written.
        if (TextUtils.isEmpty(phoneNo))
            Toasty.warning(App.getInstance(), "Phone number not available").show();
        getUserInfoRef().updateChildren(user.toMap(), listener);
    }

    public static void updateFcmToken() {
        // Merges the token map from FcmHelper into the tokens child, keeping other tokens already
        // stored there.
        getUserInfoRef().child("tokens")
                .updateChildren(FcmHelper.prepareToken(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // The flag is set only when the write succeeded, so a failed write is
                        // retried on a later start.
                        if (databaseError == null)
                            SharedPref.addPreference(Pref.IS_FCM_REG_COMPLETED, true);
                    }
                });
    }
}
