package unnamed;

/** A provider that builds what it provides. */
public interface Factory extends Provider<Object> {}
