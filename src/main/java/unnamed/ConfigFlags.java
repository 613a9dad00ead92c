package unnamed;

/** The config flags. */
public final class ConfigFlags {
    /** When true, BundleTaskSupplier skips loading and yields an empty result. */
    public static final ConfigFlag<Boolean> skipBundleTask = new ConfigFlag<>(false);
}
