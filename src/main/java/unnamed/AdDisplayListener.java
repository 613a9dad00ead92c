/*
 * Two argument-free calls, one for each ad display stage; the interface imposes no order between
 * them.
 */
package unnamed;

/** Told when an ad is shown and when its impression counts. */
public interface AdDisplayListener {
    void onShown();

    void onImpression();
}
