/*
 * Plain mutable holder; CacheStore builds memory entries with type 0 and compares expireTime
 * against the current epoch seconds.
 */
package unnamed;

/**
 * 一条缓存：值、过期时间（秒）和类型（0内存，1磁盘）。
 */
public final class CacheEntry {

    public String value;
    public long expireTime;
    public int type;

    public CacheEntry(String value, long expireTime, int type) {
        this.value = value;
        this.expireTime = expireTime;
        this.type = type;
    }
}
