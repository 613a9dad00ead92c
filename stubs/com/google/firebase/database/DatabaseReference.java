// Stand-in for a location in the realtime station database (Firebase DatabaseReference). Each
// listener added gets one read of the tree at the path: off the main thread, parsed with Gson,
// and handed over on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    // Reads are never cached, so there is nothing to keep in sync
    public void keepSynced(boolean synced) {
    }

    /**
     * One read only; a real listener is called again on each later change until removed.
     */
    public void addValueEventListener(ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String address = System.getProperty(FirebaseDatabase.URL_PROPERTY);
        new Thread(() -> {
            try {
                if (address == null) {
                    throw new IOException(FirebaseDatabase.URL_PROPERTY + " is not set");
                }
                JsonElement tree;
                try (Reader reader = new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8)) {
                    // A path with slashes is looked up as one top-level key, where Firebase would
                    // walk nested children.
                    tree = JsonParser.parseReader(reader).getAsJsonObject().get(path);
                }
                DataSnapshot snapshot = new DataSnapshot(tree);
                mainHandler.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                // Unreadable address, bad JSON or no object at the top level
                mainHandler.post(() -> listener.onCancelled(DatabaseError.fromException(e)));
            }
        }, "remote-database").start();
    }
}
