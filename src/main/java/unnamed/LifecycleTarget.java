/*
 * Single-callback interface with a start hook and no matching stop.
 */
package unnamed;

/** Something that can be started. */
public interface LifecycleTarget {
    void onStart();
}
