/*
 * Type marker: a ValueSource specialised to produce Android Bundle values.
 */
package unnamed;

import android.os.Bundle;

public interface BundleSource extends ValueSource<Bundle> {}
