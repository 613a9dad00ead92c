/*
 * Translates callbacks from an ad session into calls on four listeners held in final fields.
 * Loaded-event payloads and starts go to the impression listener, shown and impression events go
 * to the display listener, open and close go to the overlay listener, and clicks go to the click
 * handler. Pause, resume, buffering, reward and state-saving callbacks do nothing, and no method
 * reads the session argument.
 */
package unnamed;

import android.os.Bundle;

public final class AdEventForwarder extends AdEventListenerBase
{
    public final AdOverlayListener openListener;
    public final AdClickHandler clickListener;
    public final AdDisplayListener displayListener;
    public final AdImpressionListener impressionListener;

    /**
     * The owner argument is not stored. All four listeners must be non-null, because each
     * forwarding method calls its listener without a null check.
     */
    public AdEventForwarder(AdEventModule owner, AdOverlayListener overlayListener, AdClickHandler clickHandler, AdDisplayListener displayListener, AdImpressionListener impressionListener)
    {
        this.openListener = overlayListener;
        this.clickListener = clickHandler;
        this.displayListener = displayListener;
        this.impressionListener = impressionListener;
    }

    @Override
    public final void onAdLoadedEvent(AdSession session, AdEventData data)
    {
        this.impressionListener.handlePayload(data);
    }

    @Override
    public final void onAdShown(AdSession session)
    {
        this.displayListener.onShown();
    }

    @Override
    public final void onAdImpression(AdSession session)
    {
        this.displayListener.onImpression();
    }

    @Override
    public final void onAdPaused(AdSession session)
    {
    }

    @Override
    public final void onAdResumed(AdSession session)
    {
    }

    @Override
    public final void onAdBuffering(AdSession session, int value)
    {
    }

    @Override
    public final void onAdOpened(AdSession session)
    {
        // Opened and closed both go to the same overlay listener, so that listener receives them
        // as a pair.
        this.openListener.onOverlayOpened();
    }

    @Override
    public final void onAdClickedEvent(AdSession session)
    {
        this.clickListener.onAdClicked();
    }

    @Override
    public final void onSaveState(Bundle bundle)
    {
    }

    @Override
    public final void onAdClosed(AdSession session)
    {
        this.openListener.onOverlayClosed();
    }

    @Override
    public final void onAdStarted(AdSession session)
    {
        this.impressionListener.handleStarted();
    }

    @Override
    public final void onAdReward(AdSession session, int value)
    {
    }
}
