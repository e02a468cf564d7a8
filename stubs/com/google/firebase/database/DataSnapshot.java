package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Part of the in-memory Firebase Realtime Database replacement: the node read at a path. */
public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : new Gson().fromJson(node, valueType);
    }
}
