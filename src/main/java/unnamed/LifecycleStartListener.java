package unnamed;

import androidx.annotation.NonNull;

/** A lifecycle listener that starts its target on start and ignores stop. */
public class LifecycleStartListener implements LifecycleListener {
    @Override public void onStart(@NonNull LifecycleTarget lifecycleTarget) {
        lifecycleTarget.onStart();
    }

    /**
     * Stop does nothing, so this listener never stops its target.
     */
    @Override
    public void onStop(@NonNull LifecycleTarget lifecycleTarget) {
        // Ignored
    }
}
