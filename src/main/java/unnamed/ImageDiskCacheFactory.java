package unnamed;

import android.content.Context;

/**
 * A disk cache factory with a default cache directory name and size (250 MB).
 */
public final class ImageDiskCacheFactory extends DiskCacheBase {
    public ImageDiskCacheFactory(Context context) {
        // 262144000 bytes is 250 × 1024 × 1024, the 250 MB above.
        this(context, "image_manager_disk_cache", 262144000L);
    }

    public ImageDiskCacheFactory(Context context, String diskCacheName, long diskCacheSize) {
        super(new DiskCacheProvider(context, diskCacheName), diskCacheSize);
    }
}
