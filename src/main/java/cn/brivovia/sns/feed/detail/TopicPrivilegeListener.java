/*
 * Stores the user's role types from a privilege query on the topic holder, and records the query's
 * outcome in the presenter's pending-request tracker.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.TopicMenuPresenter;

public class TopicPrivilegeListener extends IResultListener {
    final TopicMenuPresenter presenter;

    public TopicPrivilegeListener(TopicMenuPresenter topicHandler) {
        this.presenter = topicHandler;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Request state 1 is recorded on success and 3 on failure, keyed by the hash of the same
        // request name used when the privilege request was issued.
        if (bundle.getBoolean("result")) {
            // The role types are kept on the topic holder's data so later menu building can read
            // them.
            TopicMenuPresenter.getTopicHolder(this.presenter).data.roleInfo = bundle.getIntArray("myRoleTypes");
            TopicMenuPresenter.getPendingRequests(this.presenter).recordResult("guild_get_my_privilege".hashCode(), 1);
            return;
        }
        // On failure roleInfo keeps its previous value.
        TopicMenuPresenter.getPendingRequests(this.presenter).recordResult("guild_get_my_privilege".hashCode(), 3);
    }
}
