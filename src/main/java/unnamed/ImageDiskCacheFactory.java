package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

/**
 * A disk cache factory with a default cache directory name and size (250 MB).
 */
public final class ImageDiskCacheFactory extends DiskLruCacheFactory {
    public ImageDiskCacheFactory(Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    public ImageDiskCacheFactory(Context context, String diskCacheName, long diskCacheSize) {
        super(new DiskCacheProvider(context, diskCacheName), diskCacheSize);
    }
}
