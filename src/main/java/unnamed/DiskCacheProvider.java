/*
 * A Glide cache directory getter that builds a File with the given name inside the app's cache
 * folder on each call. It does not create the folder here.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/** Names the disk cache folder: the named folder inside the app's cache folder. */
public final class DiskCacheProvider implements DiskLruCacheFactory.CacheDirectoryGetter {
    public final Context context;
    public final String name;

    public DiskCacheProvider(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public File getCacheDirectory() {
        return new File(context.getCacheDir(), name);
    }
}
