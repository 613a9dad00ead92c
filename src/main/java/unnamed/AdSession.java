package unnamed;

/** The ad session an event comes from. */
public interface AdSession {}
