/*
 * Paired argument-free callbacks for an ad overlay opening and closing.
 */
package unnamed;

/** Told when an ad overlay opens and closes. */
public interface AdOverlayListener {
    void onOverlayOpened();

    void onOverlayClosed();
}
