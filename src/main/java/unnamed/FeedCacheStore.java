package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Database cache for feed list pages, keyed per user and per list type and page.
 */
public class FeedCacheStore implements RequestResultCache {
    private static final String TAG = FeedCacheStore.class.getSimpleName();

    private static CacheKey buildCacheKey(RequestParams requestParams) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only the feed list tag gets a key; other tags get an empty key and share one bucket per
        // user.
        if (requestParams.tag.equals("/api/feed.basic.getList")) {
            stringBuilder.append(buildKey("/api/feed.basic.getList", requestParams.jsonParams.optInt("type")));
            stringBuilder.append(":");
            // The page flag is appended, so each page is cached separately.
            stringBuilder.append(requestParams.pageFlag.value);
        }
        AccountState.getInstance().getAccountInfo();
        String valueOf = String.valueOf(UserSession.getUcid());
        return new CacheKey(valueOf, stringBuilder.toString());
    }

    /**
     * Hashes "tag:type"; remove relies on this being a prefix of the full key.
     */
    public static String buildKey(String str, int i) {
        String str2 = str + ":" + i;
        return KeyHasher.md5(str2);
    }

    @Override
    public final <T> RequestResultCache.CacheValue<T> getCached(RequestParams requestParams, Class cls) {
        try {
            CacheKey buildCacheKey = buildCacheKey(requestParams);
            List query = DbManager.getFeedCache().query(buildCacheKey, cls);
            // An empty result returns null, the same as a miss.
            if (query.size() > 0) {
                return new RequestResultCache.CacheValue<T>((T) query);
            }
        } catch (Exception e) {
            Logger.error(TAG + " findCacheData error");
        }
        return null;
    }

    @Override
    public final void put(RequestParams requestParams, Object obj) {
        try {
            if (obj instanceof List) {
                List list = (List) obj;
                CacheKey buildCacheKey = buildCacheKey(requestParams);
                DbSession dbSession = DbManager.getFeedCache();
                try {
                    // INSERT OR IGNORE keeps existing rows; re-caching does not overwrite them.
                    dbSession.insert(buildCacheKey, list, "INSERT OR IGNORE INTO ");
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            Logger.error(TAG + " addCacheData error");
        }
    }

    @Override
    public final void remove(RequestParams requestParams) {
        if (requestParams != null) {
            try {
                // A prefix LIKE clears every page of the list type for the current user.
                String format = String.format(" %s like ? and %s = ?", new Object[]{"com_m_common_key", "com_m_common_owner"});
                List arrayList = new ArrayList();
                arrayList.add(buildKey(requestParams.tag, requestParams.jsonParams.optInt("type")) + "%");
                AccountState.getInstance().getAccountInfo();
                arrayList.add(String.valueOf(UserSession.getUcid()));
                String[] strArr = (String[]) arrayList.toArray(new String[0]);
                Logger.debug("conio remove cache:" + format, new Object[0]);
                DbManager.getFeedCache().delete(requestParams.resultClass, format, strArr);
            } catch (Exception e) {
                Logger.error(TAG + " removeCache error");
            }
        }
    }
}
