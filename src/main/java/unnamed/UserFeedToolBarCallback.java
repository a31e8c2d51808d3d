/*
 * Toolbar handler for the user feed screen: the title jumps the list to its first row, back runs
 * the fragment's back handling, and more opens the share panel.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedToolBarCallback extends BaseBackListener {

    final UserFeedListFragment fragment;
    final SubToolBar toolBar;

    public UserFeedToolBarCallback(UserFeedListFragment userFeedListFragment, SubToolBar toolBar2) {
        this.fragment = userFeedListFragment;
        this.toolBar = toolBar2;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        StatManager.getInstance().recordEvent("btn_more", "wdzy_wddt");
        // Records the "btn_more" event first, then shows the share items anchored to the captured
        // toolbar, along with the fragment's page parameters.
        ShareHelper.getInstance().show(this.fragment.getActivity(), this.toolBar, this.fragment.getPageParams(),
            this.fragment.getShareItems());
    }
}
