/*
 * Callback pair that receives the LifecycleTarget whose lifecycle started or stopped.
 */
package unnamed;

/** Told when a target's lifecycle starts and stops. */
public interface LifecycleListener {
    void onStart(LifecycleTarget lifecycleTarget);

    void onStop(LifecycleTarget lifecycleTarget);
}
