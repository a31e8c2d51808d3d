/*
 * Writes a like result into the cached TopicInfo row on a worker thread, then asks the manager to
 * notify listeners with the callback's flag. It stores the callback's liked state and the
 * likeCount taken from the response bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class LikeCacheTask implements Runnable {
    final LikeCallback outer;
    final Bundle bundle;

    LikeCacheTask(LikeCallback likeCallback, Bundle bundle) {
        this.outer = likeCallback;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        String string = this.bundle.getString("topicId");
        // Bundle.getInt returns 0 when no likeCount is present, as happens when the callback's
        // count was negative and none was written.
        int i = this.bundle.getInt("likeCount");
        DbSession.ContentValuesBuilder contentValuesBuilder = new DbSession.ContentValuesBuilder();
        contentValuesBuilder.put("liked", this.outer.liked);
        contentValuesBuilder.put("likeCount", i);
        DbManager.getFeedCache().update(TopicInfo.class, contentValuesBuilder.values, null, string);
        this.outer.manager.notifyListeners(this.outer.flag);
    }
}
