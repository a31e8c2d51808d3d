/*
 * Wraps an LruCache of bitmap drawables that counts its budget in bytes and clears each drawable's
 * cached flag when the drawable leaves.
 */
package unnamed;

import android.util.LruCache;

/**
 * In-memory icon cache keyed by a string, sized by bitmap bytes.
 */
public final class ImageCache {
    public final LruCache<String, CacheableBitmapDrawable> memoryCache;

    public ImageCache(int maxBytes) {
        memoryCache = new LruCache<String, CacheableBitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, CacheableBitmapDrawable value) {
                // Entries are weighed in pixel bytes: a 100×100 ARGB_8888 bitmap counts 40000
                // against maxBytes.
                return value.getBitmap().getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, CacheableBitmapDrawable oldValue,
                                        CacheableBitmapDrawable newValue) {
                // LruCache calls this on eviction, removal and replacement alike.
                oldValue.setCached(false);
            }
        };
    }

    public final CacheableBitmapDrawable get(String key) {
        return memoryCache.get(key);
    }
}
