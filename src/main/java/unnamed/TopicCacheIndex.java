/*
 * Process-wide in-memory index from an owner string and a numeric id to a string value, handed out
 * as TopicModel.CacheEntry objects. Each owner maps to an inner map that is created on its first
 * put and removed when its last id is removed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TopicCacheIndex {
    private static TopicCacheIndex instance;
    /**
     * The outer key is the owner; inner map keys are boxed Long ids.
     */
    private Map<String, Map<Long, String>> cache = new HashMap();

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
     * Returns a new CacheEntry on each call, so changing it does not change the index. Returns
     * null when the owner or the id is absent.
     */
    public final TopicModel.CacheEntry getEntry(String owner, long id) {
        if (cache.containsKey(owner)) {
            Map entries = cache.get(owner);
            // Autoboxes id to Long, matching the Long keys stored by putEntry.
            if (entries.containsKey(id)) {
                TopicModel.CacheEntry cacheEntry = new TopicModel.CacheEntry();
                cacheEntry.owner = owner;
                cacheEntry.id = id;
                cacheEntry.value = (String) entries.get(id);
                return cacheEntry;
            }
        }
        return null;
    }

    /**
     * Putting an existing owner and id replaces the old value.
     */
    public final void putEntry(String owner, String value, long id) {
        if (cache.containsKey(owner)) {
            cache.get(owner).put(id, value);
            return;
        }
        Map entries = new HashMap();
        entries.put(id, value);
        this.cache.put(owner, entries);
    }

    public final void removeEntry(String owner, long id) {
        Map entries;
        if (cache.containsKey(owner)) {
            entries = cache.get(owner);
            entries.remove(Long.valueOf(id));
            // Dropping empty inner maps keeps containsKey(owner) true only while that owner still
            // has entries.
            if (entries.size() == 0) {
                cache.remove(owner);
            }
        }
    }
}
