// Stand-in for Firebase's Realtime Database client: a copy of one node of the tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final String mKey;
    private final JsonElement mNode;

    DataSnapshot(String key, JsonElement node) {
        mKey = key;
        mNode = node;
    }

    public boolean exists() {
        return mNode != null && !mNode.isJsonNull();
    }

    public String getKey() {
        return mKey;
    }

    /** The node's fields onto the class's public fields; null where the node holds nothing. */
    public <T> T getValue(Class<T> valueType) {
        return exists() ? DatabaseReference.GSON.fromJson(mNode, valueType) : null;
    }
}
