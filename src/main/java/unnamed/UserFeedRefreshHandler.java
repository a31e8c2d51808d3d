/*
 * Pull-to-refresh handler for the user feed: a pull is allowed only while the list sits at its
 * top, and each refresh records a statistics event labelled by whose feed it is.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class UserFeedRefreshHandler extends ListStateAdapter {

    final UserFeedListFragment fragment;

    public UserFeedRefreshHandler(UserFeedListFragment userFeedListFragment) {
        this.fragment = userFeedListFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View pagerView) {
        return CommonViewHelper.isListAtTop(this.fragment.getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // A pull on the user feed always refreshes page data through listPresenter.doRefresh(true).
        this.fragment.listPresenter.doRefresh(true);
        // The label is "wdzy_wddt" for the user's own feed and "grzy_tddt" for anyone else's.
        if (UserFeedListFragment.isSelf(this.fragment)) {
            StatManager.getInstance().recordEvent("btn_refresh", "wdzy_wddt");
        } else {
            StatManager.getInstance().recordEvent("btn_refresh", "grzy_tddt");
        }
    }
}
