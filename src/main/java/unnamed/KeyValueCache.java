/*
 * Two-level string cache. get checks the in-memory EntryWeigher first; on a miss it loads from the
 * DbCacheStore singleton and copies any hit into memory, so later gets stay in memory. put always
 * writes to memory and writes to the database only when persist is true, while remove clears both
 * levels.
 */
package unnamed;

/**
 * 键值缓存：内存 LRU（按值的字符数估算大小）在前，需要时同时存入数据库缓存（DbCacheStore）。
 * 过期时间以秒计；get 返回原始缓存实体（过期与否由调用者判断），getString 只返回未过期的值
 */
public final class KeyValueCache {
    private static KeyValueCache instance;

    private final EntryWeigher memoryCache = new EntryWeigher(this);

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot make
     * two.
     */
    public static synchronized KeyValueCache getInstance() {
        if (instance == null) {
            instance = new KeyValueCache();
        }
        return instance;
    }

    public final CacheEntry get(String key) {
        CacheEntry entry = (CacheEntry) memoryCache.get(key);
        if (entry == null) {
            entry = SingletonRegistry.getInstance(DbCacheStore.class).get(key);
            if (entry != null) {
                memoryCache.put(key, entry);
            }
        }
        return entry;
    }

    public final String getString(String key) {
        CacheEntry entry = get(key);
        // Expiry is strict: an entry put at 1000 s with ttl 60 expires at 1060, is still returned
        // at 1060 and gives null from 1061 on.
        if (entry == null || entry.expireTime < System.currentTimeMillis() / 1000L) {
            return null;
        }
        return entry.value;
    }

    public final void put(String key, String value, int ttlSeconds) {
        put(key, value, ttlSeconds, false);
    }

    /** With persist the entry is also written to the database cache, so it outlives the process. */
    public final void put(String key, String value, int ttlSeconds, boolean persist) {
        long expireTime = System.currentTimeMillis() / 1000L + ttlSeconds;
        memoryCache.put(key, new CacheEntry(value, expireTime, 0));
        if (persist) {
            SingletonRegistry.getInstance(DbCacheStore.class).put(key, value, expireTime);
        }
    }

    public final void remove(String key) {
        memoryCache.remove(key);
        SingletonRegistry.getInstance(DbCacheStore.class).delete(key);
    }
}
