/*
 * Loads the star list cached for the signed-in user from a key-value store and parses its JSON
 * into a CacheInfo. It also holds a cache lifetime read from the 'rank_star_data_cache_time'
 * setting, which defaults to 30.
 */
package unnamed;

import cn.brivovia.sns.rank.star.model.pojo.CacheInfo;

import com.alibaba.fastjson.JSON;

public final class StarListCache {
    public CacheInfo cacheInfo;
    public int cacheTime = FlexConfig.getInt("rank_star_data_cache_time", 30);

    public StarListCache() {
    }

    public final boolean loadFromCache() {
        String cache;
        CacheInfo cacheInfo;
        AccountManager.getInstance();
        // With no valid session or no stored string, cacheInfo is set to null and false is
        // returned, so a value from an earlier load never survives a failed one.
        if (UserSession.isSessionValid() && (cache = KeyValueCache.getInstance().getString(buildCacheKey())) != null) {
            cacheInfo = JSON.parseObject(cache, CacheInfo.class);
        } else {
            cacheInfo = null;
        }
        this.cacheInfo = cacheInfo;
        return this.cacheInfo != null;
    }

    public static String buildCacheKey() {
        AccountManager.getInstance();
        // The key is 'StarListCache_' plus the user id, for example 'StarListCache_42', so each
        // account has its own entry.
        int userId = UserSession.getUcid();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("StarListCache");
        stringBuffer.append("_");
        stringBuffer.append(userId);
        return stringBuffer.toString();
    }
}
