/*
 * Forces the fragment's root view to redraw on every scroll callback of the message list;
 * scroll-state changes are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 论坛消息滚动监听器
 */
public final class ForumMsgScrollListener implements android.widget.AbsListView.OnScrollListener {
    /** Fragment类的具体内容 */
    final ForumMsgListFragment fragment;

    /** 论坛消息列表领域的滚动监听器 */
    public ForumMsgScrollListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    /** 监听滚动状态 */
    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    /** 滚动时重绘根视图 */
    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        // This runs for every scroll step and only marks the root view for redraw.
        ForumMsgListFragment.getRootView(fragment).invalidate();
    }
}
