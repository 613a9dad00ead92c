/*
 * A process-wide singleton map from flag to value, where a lookup falls back to the flag's default
 * and setValue overwrites. ConcurrentHashMap lets threads read and set without locking, but it
 * rejects null values, so setValue with null throws.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the values set for config flags; an unset flag has its default. */
public final class ConfigRegistry {
    private static final ConfigRegistry INSTANCE = new ConfigRegistry();
    private final Map<ConfigFlag<?>, Object> values = new ConcurrentHashMap<>();

    public static ConfigRegistry getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(ConfigFlag<T> flag) {
        // The cast holds because setValue accepts only a T for the same flag.
        return (T) values.getOrDefault(flag, flag.defaultValue);
    }

    public <T> void setValue(ConfigFlag<T> flag, T value) {
        values.put(flag, value);
    }
}
