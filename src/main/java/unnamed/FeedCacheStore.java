/*
 * Stores request results in the feed cache database, keyed per user. Each key pairs the current
 * ucid, as owner, with a key string built from the request. getCached reads rows back under that
 * key, put inserts list results, and remove deletes every row of the user whose key starts with
 * the hashed tag and type. Exceptions are caught, so a cache failure makes getCached return null
 * and leaves put and remove without effect.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FeedCacheStore implements RequestResultCache {
    private static final String TAG = FeedCacheStore.class.getSimpleName();

    /**
     * Only the feed list tag gets a key of the form md5(tag + ":" + type) + ":" + page flag value.
     * Any other tag yields an empty key string, so all its rows share one key per user. Example:
     * type 3 and page flag value v give md5("/api/feed.basic.getList:3") + ":v".
     */
    private static CacheKey buildCacheKey(RequestParams requestParams) {
        StringBuilder stringBuilder = new StringBuilder();
        if (requestParams.tag.equals("/api/feed.basic.getList")) {
            stringBuilder.append(buildKey("/api/feed.basic.getList", requestParams.jsonParams.optInt("type")));
            stringBuilder.append(":");
            stringBuilder.append(requestParams.pageFlag.value);
        }
        AccountState.getInstance().getAccountInfo();
        String ucid = String.valueOf(UserSession.getUcid());
        return new CacheKey(ucid, stringBuilder.toString());
    }

    /**
     * Hashes "tag:type", so remove can match every page of one tag and type by this prefix.
     */
    public static String buildKey(String tag, int type) {
        String rawKey = tag + ":" + type;
        return KeyHasher.md5(rawKey);
    }

    @Override
    public final <T> RequestResultCache.CacheValue<T> getCached(RequestParams requestParams, Class cls) {
        try {
            CacheKey cacheKey = buildCacheKey(requestParams);
            List rows = DbManager.getFeedCache().query(cacheKey, cls);
            // No rows gives null, so callers cannot tell an empty cache from a miss or an error.
            if (rows.size() > 0) {
                // The whole row list becomes the cached value, so T has to be a List type for the
                // cast to hold at the caller.
                return new RequestResultCache.CacheValue<T>((T) rows);
            }
        } catch (Exception e) {
            Logger.error(TAG + " findCacheData error");
        }
        return null;
    }

    @Override
    public final void put(RequestParams requestParams, Object value) {
        try {
            // Values that are not lists are not stored.
            if (value instanceof List) {
                List list = (List) value;
                CacheKey cacheKey = buildCacheKey(requestParams);
                DbSession dbSession = DbManager.getFeedCache();
                try {
                    // In SQLite, OR IGNORE skips a row that would violate a constraint and keeps
                    // the existing row, so a repeated fetch does not overwrite cached rows that
                    // collide.
                    dbSession.insert(cacheKey, list, "INSERT OR IGNORE INTO ");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            Logger.error(TAG + " addCacheData error");
        }
    }

    @Override
    public final void remove(RequestParams requestParams) {
        // A null request does nothing.
        if (requestParams != null) {
            try {
                // LIKE with the hashed prefix plus "%" matches the keys of every page flag for
                // this tag and type, limited to the current user's rows.
                String whereClause = String.format(" %s like ? and %s = ?", new Object[]{"com_m_common_key", "com_m_common_owner"});
                List whereArgList = new ArrayList();
                whereArgList.add(buildKey(requestParams.tag, requestParams.jsonParams.optInt("type")) + "%");
                AccountState.getInstance().getAccountInfo();
                whereArgList.add(String.valueOf(UserSession.getUcid()));
                String[] whereArgs = (String[]) whereArgList.toArray(new String[0]);
                Logger.debug("conio remove cache:" + whereClause, new Object[0]);
                DbManager.getFeedCache().delete(requestParams.resultClass, whereClause, whereArgs);
            } catch (Exception e) {
                Logger.error(TAG + " removeCache error");
            }
        }
    }
}
