// Stand-in for the realtime station database's listener (Firebase ValueEventListener).
package com.google.firebase.database;

public interface ValueEventListener {

    // The tree at the reference's path, on the main thread
    void onDataChange(DataSnapshot snapshot);

    // The tree could not be read, on the main thread
    void onCancelled(DatabaseError error);
}
