package unnamed;

import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Supplies the bundle loading task, which a config flag can turn off.
 */
public final class BundleTaskSupplier
        implements InfoTask<InfoResult<Bundle>>
{
    public final Executor executor;
    public final BundleSource dataSource;

    public BundleTaskSupplier(Executor executor, BundleSource dataSource)
    {
        this.executor = executor;
        this.dataSource = dataSource;
    }

    @Override
    public final Jfa<InfoResult<Bundle>> get()
    {
        ConfigFlag<Boolean> flag = ConfigFlags.skipBundleTask;
        // When the flag is set, an empty result is returned instead of loading
        if (!ConfigRegistry.getInstance().getValue(flag).booleanValue()) {
            // The loaded data is passed through BundleResultMapper, with the executor passed along
            // too.
            return zfa.a(this.dataSource.load(), BundleResultMapper.INSTANCE, this.executor);
        }
        // On this path the data source is never called.
        return zfa.a(null);
    }
}
