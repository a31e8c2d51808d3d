/*
 * Keeps feed topics in the local feed cache, split by the signed-in user's ucid as owner and a key
 * per feed type. buildCacheKey makes the key for one request page, while the other static helpers
 * pin, read, insert and delete topics under a prefix built from the feed list path.
 */
package unnamed;

import android.content.ContentValues;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicCache {

    final static String TAG = TopicCache.class.getSimpleName();
    /**
     * Created lazily by getInstance with double-checked locking; the other methods are static and
     * do not use it.
     */
    private static TopicCache instance = null;

    public static TopicCache getInstance() {
        if (instance == null) {
            synchronized (TopicCache.class) {
                if (instance == null) {
                    instance = new TopicCache();
                }
            }
        }
        return instance;
    }

    public static CacheKey buildCacheKey(RequestParams params) {
        StringBuilder cacheKeyConcat = new StringBuilder();

        // Only the feed list path adds anything to the key; for any other tag nothing is appended.
        if (params.tag.equals("/api/feed.basic.getList")) {
            String tag = "/api/feed.basic.getList:" + params.jsonParams.optInt("type");
            cacheKeyConcat.append(KeyHasher.md5(tag));
            // For example, a request of type 2 hashes "/api/feed.basic.getList:2" with
            // KeyHasher.md5, then appends ":" and the page flag value.
            cacheKeyConcat.append(":").append(params.pageFlag.value);
        }
        String owner = String.valueOf(AccountState.getInstance().getAccountInfo().getUcid());
        String key = cacheKeyConcat.toString();
        return new CacheKey(owner, key);
    }

    public static TopicInfo queryTopic(String topicId, int feedType) {
        // Marks the topic as pinned under the feed type's prefix, then reads the same topic back
        // so the result reflects the update.
        DbSession.ContentValuesBuilder builder = new DbSession.ContentValuesBuilder();
        builder.put("pinned", true);
        DbManager.getFeedCache().update(TopicInfo.class, builder.values,
            new CacheKey(String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), buildKeyPrefix(feedType).toString()),
            topicId);
        return DbManager.getFeedCache().queryOne(
            new CacheKey(String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), buildKeyPrefix(feedType).toString()),
            TopicInfo.class, topicId);
    }

    public static void insertTopic(int feedType, List<TopicInfo> data, TopicInfo topic, int index) {
        // The topic goes into the caller's list first, so index must lie between 0 and the list
        // size; the whole list is then written with insert-or-replace.
        data.add(index, topic);
        DbSession session = DbManager.getFeedCache();
        CacheKey key = new CacheKey(String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), buildKeyPrefix(feedType).toString());
        try {
            session.insert(key, data, "INSERT OR REPLACE INTO ");
        } catch (Exception e) {
        }
    }

    public static List<TopicInfo> queryTopicList(int feedType) {
        return DbManager.getFeedCache().queryAll(
            new CacheKey(String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), buildKeyPrefix(feedType).toString()),
            TopicInfo.class);
    }

    public static void deleteTopic(int feedType, String topicId) {
        // Builds " id = ? and com_m_common_key like ? and com_m_common_owner = ?", so the prefix
        // plus "%" removes the topic from every page of that feed type for the current user.
        String format = " %s = ? and %s like ? and %s = ?";
        String owner = "com_m_common_owner";
        String key = "com_m_common_key";
        String where = String.format(format, "id", key, owner);
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(topicId);
        whereArgs.add(buildKeyPrefix(feedType) + "%");
        whereArgs.add(String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()));
        String[] whereArray = whereArgs.toArray(new String[0]);
        DbManager.getFeedCache().delete(TopicInfo.class, where, whereArray);
    }

    private static StringBuilder buildKeyPrefix(int feedType) {
        StringBuilder cacheKeyConcat = new StringBuilder();
        // Ends in ":" so that LIKE matching with a trailing "%" covers only keys that continue
        // past this separator.
        cacheKeyConcat.append(FeedCacheStore.buildKey("/api/feed.basic.getList", feedType)).append(":");
        return cacheKeyConcat;
    }
}
