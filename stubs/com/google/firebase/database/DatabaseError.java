/*
 * Stand-in for the Firebase Realtime Database client's DatabaseError. The in-memory database in
 * FirebaseDatabase never fails, so completions always report a null error.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
