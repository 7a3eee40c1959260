// Stand-in for Firebase's quota exception (com.google.firebase.FirebaseTooManyRequestsException).
// The auth stand-in has no quota, so nothing here throws it; the app only checks for the type.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
