package unnamed;

/**
 * Cache holder that GuildInfoManager creates and keeps for its lifetime; nothing reads from it
 * yet.
 */
public final class GuildCacheStore {
}
