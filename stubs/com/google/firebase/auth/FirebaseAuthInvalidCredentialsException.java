// Stand-in for Firebase Auth's bad-credential exception: a malformed phone number, a wrong code
// or a token the stand-in cannot read.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
