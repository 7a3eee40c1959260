// Stand-in for Firebase Auth's Facebook provider. The token is the one made by the Facebook Login
// stand-in, which carries the account's email.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String token) {
        return new AuthCredential("facebook.com", token);
    }
}
