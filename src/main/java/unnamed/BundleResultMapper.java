/*
 * A stateless singleton Guava Function that wraps each Bundle, null included, in a new InfoResult
 * holding the same reference.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.base.Function;

/** Wraps a loaded bundle as an info result. */
public enum BundleResultMapper implements Function<Bundle, InfoResult<Bundle>> {
    INSTANCE;

    @Override
    public InfoResult<Bundle> apply(Bundle bundle) {
        return new InfoResult<>(bundle);
    }
}
