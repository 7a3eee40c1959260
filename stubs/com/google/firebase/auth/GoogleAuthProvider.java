// Stand-in for Firebase Auth's Google provider. The id token is the one made by the Google
// Sign-In stand-in, which carries the account's email.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
