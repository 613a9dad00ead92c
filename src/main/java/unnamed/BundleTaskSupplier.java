/*
 * Supplies a future bundle result. Unless the config flag is set, it loads from the bundle source
 * and maps the result with BundleResultMapper on the given executor.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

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
    public final ListenableFuture<InfoResult<Bundle>> fetch()
    {
        // When the flag is set, an empty result is returned instead of loading
        if (!ConfigRegistry.getInstance().getValue(ConfigFlags.skipBundleTask)) {
            return Futures.transform(this.dataSource.load(), BundleResultMapper.INSTANCE, this.executor);
        }
        // The future completes at once with null, not with an InfoResult, so callers of fetch must
        // handle a null value.
        return Futures.immediateFuture(null);
    }
}
