/*
 * Reloads the forum message list from its first page on each click, through
 * ForumMsgListFragment.requestFirstPage.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

/**
 * 回复消息监听器
 */
public final class ForumMsgListClickListener implements View.OnClickListener {
    /** 论坛列表 Fragment 类 */
    final ForumMsgListFragment fragment;

    public ForumMsgListClickListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    /**
     * 重新读取第一页的消息
     */
    @Override
    public final void onClick(View view) {
        ForumMsgListFragment.requestFirstPage(this.fragment);
    }
}
