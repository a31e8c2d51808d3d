/*
 * Lets pull-to-refresh start on the forum index only when its web view sits at the very top. The
 * scroll-state and refresh-begin callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 论坛首页的滚动检测器
 */
public final class ForumIndexScrollChecker implements RefreshHandler {
    /** Fragment类的具体内容 */
    final ForumIndexWebPageFragment fragment;

    /** 论坛首页滚动刷新检测器 */
    public ForumIndexScrollChecker(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    /** 在获取前检查滚动状态 */
    @Override
    public final boolean checkCanDoRefresh(View view) {
        // Only a scrollY of exactly 0 allows refresh; with the page scrolled down 35 pixels the
        // check returns false.
        if (ForumIndexWebPageFragment.getWebView(fragment).getCoreView().getScrollY() == 0)
            return true;
        else
            return false;
    }

    /** 当滚动状态改变的监听器 */
    @Override
    public final void onScrollStateChanged(int i) {
    }

    /** 开始刷新信息 */
    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
    }
}
