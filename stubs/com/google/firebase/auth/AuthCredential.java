// Stand-in for Firebase Auth's credential (com.google.firebase.auth.AuthCredential): the provider
// and the token that FirebaseAuth.signInWithCredential reads.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
