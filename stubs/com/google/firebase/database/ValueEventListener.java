/*
 * Stand-in for the Firebase Realtime Database client's ValueEventListener, called on the main
 * thread by the in-memory database in FirebaseDatabase.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
