/*
 * Click listener that opens the post-topic flow of the user feed screen by calling the static
 * startPostTopic with the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedClickListener implements View.OnClickListener {

    final UserFeedListFragment fragment;

    public UserFeedClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onClick(View v) {
        UserFeedListFragment.startPostTopic(this.fragment);
    }
}
