package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * Small working replacement for the Firebase Realtime Database (the server can't be had here):
 * one JSON tree in memory for the process, shared by every reference.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
