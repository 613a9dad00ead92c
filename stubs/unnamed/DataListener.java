// Stand-in for the realtime station database's listener (Firebase ValueEventListener).
package unnamed;

public interface DataListener {

    // The tree at the reference's path, on the main thread
    void onDataChange(DataSnapshot snapshot);

    // The tree could not be read, on the main thread
    void onCancelled(Exception error);
}
