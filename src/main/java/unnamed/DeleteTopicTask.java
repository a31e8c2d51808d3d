/*
 * Removes cached topic rows for the current user after a delete request succeeds, then asks the
 * manager to notify its listeners. The response bundle chooses the mode. With is_delete_all set,
 * every TopicInfo row owned by the current user is deleted. Otherwise only the row whose key
 * column equals topicId and that matches the user's cache selection is deleted. Exceptions thrown
 * inside either database step are caught, so notification still follows them.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class DeleteTopicTask implements Runnable {
    final DeleteTopicCallback outer;
    final Bundle bundle;

    DeleteTopicTask(DeleteTopicCallback deleteTopicCallback, Bundle bundle) {
        this.outer = deleteTopicCallback;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        String string = this.bundle.getString("topicId");
        boolean z = this.bundle.getBoolean("is_delete_all");
        AccountState.getInstance().getAccountInfo();
        // The user id, as text, becomes the owner half of the cache key; the key half is null, so
        // rows are selected by owner alone.
        long userId = UserSession.getUcid();
        if (z) {
            DbSession dbSession = DbManager.getFeedCache();
            // With key null and owner set, only the owner-only branch below applies. Example: ucid
            // 42 gives "DELETE FROM '<table>'  where  com_m_common_owner = '42' ".
            CacheKey cacheKey = new CacheKey(String.valueOf(userId), null);
            try {
                TableInfo tableInfo = dbSession.getTableInfo(TopicInfo.class);
                StringBuffer buffer = new StringBuffer();
                if (!TextUtils.isEmpty(cacheKey.key) || !TextUtils.isEmpty(cacheKey.owner)) {
                    if (!TextUtils.isEmpty(cacheKey.key) && !TextUtils.isEmpty(cacheKey.owner)) {
                        buffer.append(" com_m_common_owner = '").append(cacheKey.owner).append("'  and com_m_common_key = '")
                                .append(cacheKey.key).append("' ");
                    } else if (!TextUtils.isEmpty(cacheKey.key)) {
                        buffer.append("com_m_common_key = '").append(cacheKey.key).append("' ");
                    } else if (!TextUtils.isEmpty(cacheKey.owner)) {
                        buffer.append(" com_m_common_owner = '").append(cacheKey.owner).append("' ");
                    }
                }
                String condition = buffer.toString();
                // An empty condition would leave no where clause. Here the owner comes from
                // String.valueOf on a long, which is never empty, so the clause is always present.
                String whereClause = !TextUtils.isEmpty(condition) ? " where " + condition : condition;
                String sql = "DELETE FROM '" + tableInfo.tableName + "' " + whereClause;
                dbSession.database.execSQL(sql);
            } catch (Exception e) {
            }
        } else {
            DbSession dbSession = DbManager.getFeedCache();
            CacheKey cacheKey = new CacheKey(String.valueOf(userId), null);
            try {
                TableInfo tableInfo = dbSession.getTableInfo(TopicInfo.class);
                // The key column comes first with a ? placeholder bound to topicId at argument
                // index 0. The SqlHelper selection is appended after "and", and its arguments are
                // added after topicId in the same order, so placeholders and values stay aligned.
                String format = String.format(" %s = ? ", new Object[]{tableInfo.key.name});
                String buildSelection = SqlHelper.buildSelection(cacheKey);
                if (!TextUtils.isEmpty(buildSelection)) {
                    format = String.format("%s and %s", new Object[]{format, buildSelection});
                }
                List arrayList = new ArrayList();
                // String.valueOf turns a missing topicId into the text "null" rather than a null
                // argument.
                arrayList.add(String.valueOf(string));
                String[] buildSelectionArgs = SqlHelper.buildSelectionArgs(cacheKey);
                if (buildSelectionArgs != null && buildSelectionArgs.length > 0) {
                    arrayList.addAll(Arrays.asList(buildSelectionArgs));
                }
                dbSession.database.delete(tableInfo.tableName, format, (String[]) arrayList.toArray(new String[0]));
            } catch (Exception e) {
            }
        }
        // Runs after either branch; notifyListeners only posts the callbacks through
        // ThreadPools.postToMain, so listeners do not run on this worker thread.
        this.outer.manager.notifyListeners(true);
    }
}
