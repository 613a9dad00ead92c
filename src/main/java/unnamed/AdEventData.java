package unnamed;

/** The payload of a loaded ad. */
public interface AdEventData {}
