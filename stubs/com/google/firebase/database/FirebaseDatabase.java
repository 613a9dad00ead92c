// Stand-in for the realtime station database (Firebase Realtime Database), a server that is not
// served here. It reads the JSON document at the address in the system property
// remote.database.url (a file: URL or a loopback http:// URL); the document's top level holds
// each path as a key.
package com.google.firebase.database;

public final class FirebaseDatabase {

    public static final String URL_PROPERTY = "remote.database.url";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // No app setup is needed here; the real getInstance needs an initialized default Firebase
        // app.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    // The address is read at each load, so a changed setting applies to the next one
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
