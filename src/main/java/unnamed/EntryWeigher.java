/*
 * Sizes an LruCache of CacheEntry values by string length, capping total weight at 102400.
 */
package unnamed;

import android.util.LruCache;

final class EntryWeigher extends LruCache {
    final KeyValueCache owner;

    EntryWeigher(KeyValueCache keyValueCache) {
        super(102400);
        this.owner = keyValueCache;
    }

    // 以值字符串的字符数 * 2 估算占用字节
    @Override
    protected final int sizeOf(Object key, Object value) {
        // E.g. 100 characters weigh 200.
        return ((CacheEntry) value).value.length() * 2;
    }
}
