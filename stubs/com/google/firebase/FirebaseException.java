// Stand-in for Firebase's base exception (com.google.firebase.FirebaseException): the type that
// the auth stand-in reports failures with.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
