/*
 * Title-bar handler for the user feed screen: tapping the title jumps the list to its first row,
 * and the back button runs the fragment's own back handling.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedBackCallback extends BaseBackListener {

    final UserFeedListFragment fragment;

    public UserFeedBackCallback(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
