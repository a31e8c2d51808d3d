package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TopicMenuPresenter;

public class TopicFavoriteActionListener extends IResultListener {
    final TopicMenuPresenter this$0;

    public TopicFavoriteActionListener(TopicMenuPresenter topicHandler) {
        this.this$0 = topicHandler;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            // A non-empty favorite id means the topic is now marked; an empty or missing id means
            // it was unmarked.
            if (!TextUtils.isEmpty(bundle.getString("favoriteId"))) {
                TopicMenuPresenter.getTopicOf(this.this$0).setMarked(true);
            } else {
                TopicMenuPresenter.getTopicOf(this.this$0).setMarked(false);
                // Unmarking a topic whose owner is hidden resets the first-load flag so the next
                // load starts fresh.
                if (TopicMenuPresenter.isOwnerHiddenOf(this.this$0)) {
                    TopicMenuPresenter.clearFirstLoad(this.this$0);
                }
            }
            // The menu is rebuilt only on success; a failed result leaves items and the marked
            // flag unchanged.
            TopicMenuPresenter.refreshMenuItems(this.this$0);
        }
    }
}
