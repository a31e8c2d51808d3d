/*
 * Two-level cache for request results. load first asks the in-memory group named by the request
 * type's decimal string, where expired entries are dropped on read, and then falls back to
 * DbCacheStore, which is resolved through SingletonRegistry on each call. store computes one
 * expiry in epoch seconds and writes it to memory, and also to the database when persist is set.
 * Keys are used as passed; keyFor only prepends prefix for callers that want it.
 */
package unnamed;

import java.util.HashMap;

/**
 * 请求结果的缓存：内存缓存按请求类型分组，数据缓存存在数据库的cache表（DbCacheStore）里。
 */
public final class CacheStore {

    /**
     * key的前缀
     */
    public String prefix = "";

    public final MemoryCache memoryCache = new MemoryCache();

    public final DataCache dataCache = new DataCache();

    public final String keyFor(String key) {
        return prefix + key;
    }

    /**
     * 先取内存缓存（过期的不算），再取数据缓存（过期的也返回，由调用者决定是否刷新）
     */
    public final CacheEntry load(String key, int requestType) {
        CacheEntry entry = memoryCache.get(String.valueOf(requestType), key);
        if (entry != null) {
            return entry;
        }
        return dataCache.get(key);
    }

    /**
     * @param cacheTime 缓存时间（秒），不大于0时用数据缓存的默认时长
     * @param persist   是否同时存入数据缓存
     */
    public final void store(String key, String value, int cacheTime, int requestType, boolean persist) {
        // For example, cacheTime 1800 at 1,000,000 s gives expireTime 1,001,800. cacheTime 0 with
        // ttl still 0 gives expireTime equal to now, so the memory entry lasts only until the
        // clock passes that second.
        long ttl = cacheTime > 0 ? cacheTime : dataCache.ttl;
        long expireTime = System.currentTimeMillis() / 1000 + ttl;
        memoryCache.put(String.valueOf(requestType), key, new CacheEntry(value, expireTime, 0));
        if (persist) {
            dataCache.put(key, value, expireTime);
        }
    }

    /**
     * 内存缓存，按请求类型分组
     */
    public static final class MemoryCache {

        /**
         * The outer key is the request-type group and the inner key is the cache key; all access
         * goes through this object's lock.
         */
        private final HashMap<String, HashMap<String, CacheEntry>> groups = new HashMap<String, HashMap<String, CacheEntry>>();

        /**
         * Returns null for a group that never received a put.
         */
        public final synchronized HashMap<String, CacheEntry> getEntries(String group) {
            return groups.get(group);
        }

        final synchronized CacheEntry get(String group, String key) {
            HashMap<String, CacheEntry> entries = groups.get(group);
            CacheEntry entry = entries == null ? null : entries.get(key);
            // The comparison is strict, so an entry whose expireTime equals the current second is
            // still returned.
            if (entry != null && entry.expireTime < System.currentTimeMillis() / 1000) {
                entries.remove(key);
                entry = null;
            }
            return entry;
        }

        final synchronized void put(String group, String key, CacheEntry entry) {
            HashMap<String, CacheEntry> entries = groups.get(group);
            if (entries == null) {
                entries = new HashMap<String, CacheEntry>();
                groups.put(group, entries);
            }
            entries.put(key, entry);
        }
    }

    /**
     * 数据缓存，存在数据库的cache表里，进程重启后仍在
     */
    public static final class DataCache {

        /**
         * 默认缓存时长（秒）
         */
        long ttl = 0;

        public final void setTtl(long ttl) {
            this.ttl = ttl;
        }

        public final void remove(String key) {
            SingletonRegistry.getInstance(DbCacheStore.class).delete(key);
        }

        final CacheEntry get(String key) {
            return SingletonRegistry.getInstance(DbCacheStore.class).get(key);
        }

        final void put(String key, String value, long expireTime) {
            SingletonRegistry.getInstance(DbCacheStore.class).put(key, value, expireTime);
        }
    }
}
