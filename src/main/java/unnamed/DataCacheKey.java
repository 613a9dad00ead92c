/*
 * Disk cache key built from a source key and a signature key; two instances are equal only when
 * both parts are equal.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class DataCacheKey implements Key {

    public final Key sourceKey;
    public final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        super();
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    /**
     * The source goes into the digest before the signature, so swapping the two parts gives a
     * different digest.
     */
    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }

    @Override public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey that = (DataCacheKey) o;
            return this.sourceKey.equals(that.sourceKey) && this.signature.equals(that.signature);
        }
        return false;
    }

    @Override public int hashCode() {
        int result = sourceKey.hashCode();
        // With a source hash of 2 and a signature hash of 5 this yields 2 * 31 + 5 = 67.
        result *= 31;
        result += signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + '}';
    }
}
