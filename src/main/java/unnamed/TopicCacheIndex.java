package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory owner-to-(id to value) map. It is not synchronized, so access should stay on one
 * thread.
 */
public class TopicCacheIndex {
    private static TopicCacheIndex instance;
    private Map<String, Map<Long, String>> cache = new HashMap();

    /**
     * Double-checked init; the field is not volatile.
     */
    public static TopicCacheIndex getInstance() {
        if (instance == null) {
            synchronized (TopicCacheIndex.class) {
                if (instance == null) {
                    instance = new TopicCacheIndex();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a fresh entry each call; null when the owner or id is unknown.
     */
    public final TopicModel.CacheEntry getEntry(String str, long j) {
        if (cache.containsKey(str)) {
            Map map = cache.get(str);
            // Autoboxes j to Long, matching the Long keys stored by putEntry.
            if (map.containsKey(j)) {
                TopicModel.CacheEntry cacheEntry = new TopicModel.CacheEntry();
                cacheEntry.owner = str;
                cacheEntry.id = j;
                cacheEntry.value = (String) map.get(j);
                return cacheEntry;
            }
        }
        return null;
    }

    /**
     * A repeated id for the same owner overwrites the value.
     */
    public final void putEntry(String str, String str2, long j) {
        if (cache.containsKey(str)) {
            cache.get(str).put(j, str2);
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put(j, str2);
        this.cache.put(str, hashMap);
    }

    public final void removeEntry(String str, long j) {
        Map map;
        if (cache.containsKey(str)) {
            map = cache.get(str);
            map.remove(Long.valueOf(j));
            // Empty owner maps are dropped so containsKey stays meaningful.
            if (map.size() == 0) {
                cache.remove(str);
            }
        }
    }
}
