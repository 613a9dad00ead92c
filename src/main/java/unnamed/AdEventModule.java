package unnamed;

/** The module that owns an ad event listener. */
public interface AdEventModule {}
