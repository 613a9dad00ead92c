/*
 * Flags do not override equals, so the registry's map matches them by identity.
 */
package unnamed;

/** A setting of the config registry, with the value it has until one is set. */
public final class ConfigFlag<T> {
    public final T defaultValue;

    public ConfigFlag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
