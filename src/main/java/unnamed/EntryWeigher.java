package unnamed;

import android.util.LruCache;

final class EntryWeigher extends LruCache {
    final KeyValueCache owner;

    EntryWeigher(KeyValueCache cacheStore3) {
        // The cache budget is 102400 units as measured by sizeOf, so about 100 KB under its
        // estimate.
        super(102400);
        this.owner = cacheStore3;
    }

    // 以值字符串的字符数 * 2 估算占用字节
    @Override
    protected final int sizeOf(Object key, Object obj) {
        // A null value would throw here.
        return ((CacheEntry) obj).value.length() * 2;
    }
}
