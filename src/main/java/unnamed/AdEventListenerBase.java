/*
 * An abstract base with one callback per ad session event, so a subclass must implement every one,
 * even those it ignores. Most receive the AdSession that raised the event. Buffering and reward
 * also carry an int, loading carries the AdEventData payload, and onSaveState receives a Bundle
 * instead of a session.
 */
package unnamed;

import android.os.Bundle;

/**
 * The ad session events that a listener receives, one method each.
 */
public abstract class AdEventListenerBase {
    public abstract void onAdLoadedEvent(AdSession session, AdEventData data);

    public abstract void onAdShown(AdSession session);

    public abstract void onAdImpression(AdSession session);

    public abstract void onAdPaused(AdSession session);

    public abstract void onAdResumed(AdSession session);

    public abstract void onAdBuffering(AdSession session, int value);

    public abstract void onAdOpened(AdSession session);

    public abstract void onAdClickedEvent(AdSession session);

    public abstract void onSaveState(Bundle bundle);

    public abstract void onAdClosed(AdSession session);

    public abstract void onAdStarted(AdSession session);

    public abstract void onAdReward(AdSession session, int value);
}
