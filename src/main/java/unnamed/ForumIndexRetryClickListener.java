/*
 * Retries loading the forum index page on click and puts the state view into LOADING.
 * ForumIndexWebClient later switches it to CONTENT once the page first draws.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 重新读取帖子的监听器
 */
public final class ForumIndexRetryClickListener implements View.OnClickListener {
    /** 论坛首页面的Fragment类 */
    final ForumIndexWebPageFragment fragment;

    /** 论坛首页面的重读监听器 */
    public ForumIndexRetryClickListener(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    /** 载入帖子，并设置读取状态 */
    @Override
    public final void onClick(View view) {
        ForumIndexWebPageFragment.reloadIndexPage(fragment);
        // Set after the reload call, so the loading view shows while the page loads again.
        ForumIndexWebPageFragment.getStateView(fragment).setState(NGStateView.ViewState.LOADING);
    }
}
