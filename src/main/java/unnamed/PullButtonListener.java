/*
 * Click handler for the pull-up button on the posts detail screen. It loads the next page when the
 * fragment is not on the last page and refreshes the footer otherwise. In both cases it records a
 * click stat with the game id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

/**
 * 点击上拉按钮监听器
 *
 */
public final class PullButtonListener implements View.OnClickListener {
    final PostsDetailFragment fragment;
    public PullButtonListener(PostsDetailFragment caller) {
        fragment = caller;
    }

    @Override
    public final void onClick(View view) {
        if (!PostsDetailFragment.checkLastPage(fragment)) {
            PostsDetailFragment.loadNextPageIfAllowed(fragment);
        } else {
            PostsDetailFragment.refreshFooter(fragment);
        }
        StatManager.getInstance().recordEventFull("btn_pull",
                PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_all", "" + PostsDetailFragment.getGameIdOf(fragment), "");
    }

}
