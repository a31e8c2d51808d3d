/*
 * Handles the outcome of a favorite toggle on the topic held by a TopicMenuPresenter. On success
 * it sets the topic's marked flag from whether a favorite id came back, may clear the presenter's
 * first-load flag, and rebuilds the menu items.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TopicMenuPresenter;

public class TopicFavoriteActionListener extends IResultListener {
    /**
     * Presenter that holds the topic and the menu, reached only through its static helpers.
     */
    final TopicMenuPresenter presenter;

    public TopicFavoriteActionListener(TopicMenuPresenter topicHandler) {
        this.presenter = topicHandler;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            // A non-empty favorite id means the topic is now marked; an empty or missing id means
            // it was unmarked.
            if (!TextUtils.isEmpty(bundle.getString("favoriteId"))) {
                TopicMenuPresenter.getTopicOf(this.presenter).setMarked(true);
            } else {
                TopicMenuPresenter.getTopicOf(this.presenter).setMarked(false);
                // Unmarking a topic whose owner is hidden resets the first-load flag so the next
                // load starts fresh.
                if (TopicMenuPresenter.isOwnerHiddenOf(this.presenter)) {
                    TopicMenuPresenter.clearFirstLoad(this.presenter);
                }
            }
            // The menu is rebuilt only on success; a failed result leaves items and the marked
            // flag unchanged.
            TopicMenuPresenter.refreshMenuItems(this.presenter);
        }
    }
}
