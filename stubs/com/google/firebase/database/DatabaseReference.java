// Stand-in for Firebase's Realtime Database client: a path in FirebaseDatabase's tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class DatabaseReference {

    static final Gson GSON = new Gson();

    private final FirebaseDatabase mDatabase;
    private final String[] mPath;

    DatabaseReference(FirebaseDatabase database, String... path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String name) {
        String[] path = Arrays.copyOf(mPath, mPath.length + 1);
        path[mPath.length] = name;
        return new DatabaseReference(mDatabase, path);
    }

    /** Stores the object's fields at this path, creating the parents that are missing. */
    public void setValue(Object value) {
        JsonObject node = mDatabase.root;
        for (int i = 0; i < mPath.length - 1; i++) {
            if (!(node.get(mPath[i]) instanceof JsonObject)) {
                node.add(mPath[i], new JsonObject());
            }
            node = node.getAsJsonObject(mPath[i]);
        }
        node.add(mPath[mPath.length - 1], GSON.toJsonTree(value));
    }

    /** Delivers what stands at this path later, on the main thread, never inside this call. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node = mDatabase.root;
                for (String name : mPath) {
                    node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
                }
                String key = mPath.length == 0 ? null : mPath[mPath.length - 1];
                listener.onDataChange(new DataSnapshot(key, node == null ? null : node.deepCopy()));
            }
        });
    }
}
