package com.google.firebase.database;

/** Part of the in-memory Firebase Realtime Database replacement: a read's callbacks. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
