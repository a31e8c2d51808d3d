package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedReloadClickListener implements View.OnClickListener {

    final UserFeedListFragment fragment;

    public UserFeedReloadClickListener(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    /**
     * Marks the next load as a first load (loading state shown), then refreshes the list.
     */
    @Override
    public final void onClick(View v) {
        this.fragment.listPresenter.setAutoLoad(true);
        this.fragment.listPresenter.refresh(true, true);
    }
}
