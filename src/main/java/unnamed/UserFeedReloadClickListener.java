package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedReloadClickListener implements View.OnClickListener {

    final UserFeedListFragment fragment;

    public UserFeedReloadClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    /**
     * Starts two loads in a row: first load(true), then load(true, true).
     */
    @Override
    public final void onClick(View v) {
        this.fragment.feedPage.load(true);
        this.fragment.feedPage.load(true, true);
    }
}
