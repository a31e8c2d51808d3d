/*
 * Opens the detail page for a tapped topic in a user's feed and records a statistics event for the
 * tap.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;
import cn.brivovia.sns.feed.topiclist.TopicDetailResultListener;

public final class UserFeedItemClickListener implements AdapterView.OnItemClickListener {

    public final UserFeedListFragment fragment;

    public UserFeedItemClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // The topic at the tapped position may be null; then no topicId is set, and topicInfo is
        // still put, as null.
        TopicInfo topic = this.fragment.listPresenter.adapter.getItem(position);
        Bundle bundle = new Bundle();
        if (topic != null) {
            bundle.putString("topicId", topic.getId());
        }
        bundle.putParcelable("topicInfo", topic);
        bundle.putInt("from", 4);
        // Started for a result, with TopicDetailResultListener holding this listener and the
        // tapped topic.
        this.fragment.startFragmentForResult(TopicDetailFragment.class, bundle, new TopicDetailResultListener(this, topic));
        boolean isSelf = UserFeedListFragment.isSelf(this.fragment);
        // The label is "wdzy_wddt" on the user's own feed and "grzy_tddt" on another user's; the
        // event's third value is the topic id, or null.
        String eventType = isSelf ? "wdzy_wddt" : "grzy_tddt";
        StatManager.getInstance().recordEvent(
            "detail_moving",
            eventType,
            topic != null ? topic.getId() : null);
    }
}
