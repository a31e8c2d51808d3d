/*
 * Handles the reply to a follow request from the topic menu. On success it stores any returned
 * relationship state as the presenter's menu mode. In both cases it reports a statistics event
 * whose y/n flag comes from the presenter's menu mode at that moment.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.TopicMenuPresenter;
import unnamed.TopicStatistics;

public class TopicFollowActionListener extends IResultListener {
    final TopicMenuPresenter presenter;

    public TopicFollowActionListener(TopicMenuPresenter topicHandler) {
        this.presenter = topicHandler;
    }

    @Override
    public void onResult(Bundle resBundle) {
        if (resBundle.getBoolean("result")) {
            // The class loader is set before getParcelable so that FollowUserResult can be
            // unparcelled.
            resBundle.setClassLoader(FollowUserResult.class.getClassLoader());
            // Null when the reply carries no result, and then the menu mode is left as it was.
            FollowUserResult result = (FollowUserResult) resBundle.getParcelable("key_bundle_relationship_result");
            if (result != null) {
                // Only the stored mode is updated here; the mode read just below still reflects
                // what was set before the request.
                TopicMenuPresenter.setMenuMode(this.presenter, result.state);
            }
            // On success "y" is reported when the current mode is following; on failure the flag
            // is inverted, so a failed follow reports "n".
            TopicStatistics.reportTopicAction("attentionsuccess", TopicMenuPresenter.isFollowingMode(TopicMenuPresenter.getMenuMode(this.presenter)) ? "y" : "n", null);
            // Returns so that the failure event is not reported as well.
            return;
        }
        TopicStatistics.reportTopicAction("attentionfail", TopicMenuPresenter.isFollowingMode(TopicMenuPresenter.getMenuMode(this.presenter)) ? "n" : "y", null);
    }
}
