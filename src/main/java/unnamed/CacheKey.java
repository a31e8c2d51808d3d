/*
 * Immutable owner-and-key pair; it overrides neither equals nor hashCode, so instances compare by
 * identity.
 */
package unnamed;

/**
 * 数据库缓存的key：所属用户（owner）和缓存的key。
 */
public final class CacheKey {

    public final String owner;
    public final String key;

    public CacheKey(String owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
