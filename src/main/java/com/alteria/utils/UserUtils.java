/*
 * Gives the signed-in user's identity. Email, phone and uid come from the Firebase Auth current
 * user, with "NA" when no one is signed in, while name and picture come from values cached in
 * SharedPref by setLoginPref. It also turns the email into Base64 and into a form with dots
 * swapped for commas.
 */
package com.alteria.utils;

import android.text.TextUtils;

import com.alteria.constants.Pref;
import com.alteria.entities.User;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

public class UserUtils {
    /**
     * Caches four fields of the user. Because the uid is stored here, isUserLoggedIn can report
     * true even when Firebase has no current user.
     */
    public static void setLoginPref(User user) {
        SharedPref.addPreference(Pref.USER_UID, user.getUid());
        SharedPref.addPreference(Pref.USER_NAME, user.getName());
        SharedPref.addPreference(Pref.USER_PROFILE_PIC, user.getProfileImage());
        SharedPref.addPreference(Pref.USER_PHONE_NO, user.getPhoneNo());
    }

    /**
     * Lowercasing with a fixed English locale makes the result the same whatever the device locale
     * is. A signed-in user with no email gives null.
     */
    public static String getEmail() {
        String email;
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            if (Strings.isNotEmpty(email))
                email = email.toLowerCase(Locale.ENGLISH);
        } else
            email = "NA";
        return email;
    }

    public static String getPhoneNo() {
        return FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance()
                .getCurrentUser().getPhoneNumber() : "NA";
    }

    public static String getProfileImage() {
        return SharedPref.getStringPreference(Pref.USER_PROFILE_PIC, "");
    }

    public static String getName() {
        String name;
        name = SharedPref.getStringPreference(Pref.USER_NAME, "");
        if (Strings.isEmpty(name))
            name = "";
        return name;
    }

    /**
     * When signed out, "NA" is not empty, so that text is encoded too.
     */
    public static String getEncodedEmail() {
        String email = getEmail();
        return TextUtils.isEmpty(email) ? "" : Utils.encodeBase64(email);
    }

    public static String getEmailAsKey() {
        return getEmailAsKey(getEmail());
    }

    public static String getEmailAsKey(String email) {
        return TextUtils.isEmpty(email) ? "" : email.replace('.', ',');
    }

    public static String getEmailFromKey(String key) {
        return TextUtils.isEmpty(key) ? "" : key.replace(',', '.');
    }

    public static String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser() != null ? FirebaseAuth.getInstance()
                .getCurrentUser().getUid() : "NA";
    }

    /**
     * Either source is enough: a live Firebase user or a non-empty cached uid.
     */
    public static boolean isUserLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null || (!TextUtils.isEmpty(SharedPref.getStringPreference
                (Pref.USER_UID, "")));
    }
}
