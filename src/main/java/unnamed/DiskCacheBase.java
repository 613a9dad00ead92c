package unnamed;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

/** Glide's disk LRU cache factory, in the folder the provider names, up to size bytes. */
public class DiskCacheBase extends DiskLruCacheFactory {
    public DiskCacheBase(DiskCacheProvider provider, long size) {
        super(provider, size);
    }
}
