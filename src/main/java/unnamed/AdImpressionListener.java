/*
 * A callback pair: the payload arrives as AdEventData, and the start arrives with no arguments.
 */
package unnamed;

/** Receives a loaded ad's payload and the start of the ad. */
public interface AdImpressionListener {
    void handlePayload(AdEventData data);

    void handleStarted();
}
