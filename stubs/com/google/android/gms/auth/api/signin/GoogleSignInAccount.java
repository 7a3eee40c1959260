// Stand-in for a Google Sign-In account: the chosen account's email, an id token carrying it
// ("google-id-token:<email>", read by the Firebase Auth stand-in) and the email's local part as
// the display name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return "google-id-token:" + email;
    }

    public String getDisplayName() {
        return email.replaceAll("@.*", "");
    }
}
