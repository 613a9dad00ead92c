package unnamed;

import com.bumptech.glide.load.Key;

/** A part of a cache key that feeds its bytes to the disk key digest; a Glide key. */
public interface CacheKeyPart extends Key {}
