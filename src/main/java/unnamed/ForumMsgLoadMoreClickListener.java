/*
 * Load-more footer click. When isLoadingEarlier holds, it logs a stat event and shows the cached
 * messages. Otherwise it requests the next page if any remain.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 获取更多信息后，进行的点击监听器
 */
public final class ForumMsgLoadMoreClickListener implements View.OnClickListener {
    /** 消息列表的Fragment类 */
    final ForumMsgListFragment fragment;

    public ForumMsgLoadMoreClickListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    /**
     * 加载更多消息
     */
    @Override
    public final void onClick(View view) {
        // 如果是加载更早的消息，
        if (ForumMsgListFragment.isLoadingEarlier(fragment)) {
            // 记录事件统计
            StatManager.getInstance().recordEventFull("btn_getmore", ForumMsgListFragment.getStatPrefix(fragment) + "ltdt_all", "", "");
            // 刷新论坛消息
            ForumMsgListFragment.showCachedMessages(fragment);
        } else if (!ForumMsgListFragment.hasNoMorePages(fragment)) {
            // 加载下一页
            ForumMsgListFragment.requestNextPage(fragment);
            // This early return means the footer is refreshed only after cached messages are
            // shown, or when no page remains to request.
            return;
        }

        // 更新 listview 视图的pull view
        ForumMsgListFragment.refreshFooter(fragment);
    }
}
