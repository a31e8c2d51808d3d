/*
 * Handles the reply to the follow-status query for the topic. On success it applies and stores any
 * returned relationship state, marks the follow check as done, and records state 1 in the
 * presenter's pending-request tracker. On failure it records state 3. Both outcomes use the hash
 * of the same request name as the key, so they update the same tracker entry.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.TopicMenuPresenter;

public class TopicFollowStatusListener extends IResultListener {
    final TopicMenuPresenter presenter;

    public TopicFollowStatusListener(TopicMenuPresenter topicHandler) {
        this.presenter = topicHandler;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            // The class loader must be set before getParcelable, or unparcelling FollowUserResult
            // can fail with a class-not-found error.
            bundle.setClassLoader(FollowUserResult.class.getClassLoader());
            FollowUserResult result = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
            // A successful result without a payload leaves the current mode untouched but still
            // counts as checked and done.
            if (result != null) {
                // The same returned state is applied first and then stored as the menu mode.
                TopicMenuPresenter.applyFollowMode(this.presenter, result.state);
                TopicMenuPresenter.setMenuMode(this.presenter, result.state);
            }
            // The follow check is marked finished even when no result object came back.
            TopicMenuPresenter.markFollowChecked(this.presenter);
            TopicMenuPresenter.getPendingRequests(this.presenter).recordResult("sns_relationship_follow_user_status".hashCode(), 1);
            return;
        }
        // A failure leaves the mode unchanged and the follow check unmarked.
        TopicMenuPresenter.getPendingRequests(this.presenter).recordResult("sns_relationship_follow_user_status".hashCode(), 3);
    }
}
