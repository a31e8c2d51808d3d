/*
 * Opens the user's threads page from the forum index whenever its action fires, starting
 * MyThreadsFragment through the index fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

/**
 * 我的帖子监听器
 */
public final class ForumIndexMyThreadsListener implements BaseFragmentWrapper.ActionCallback {
    /** 论坛首页的Fragment类 */
    final ForumIndexWebPageFragment fragment;

    /** 论坛首页中我的帖子监听器 */
    public ForumIndexMyThreadsListener(ForumIndexWebPageFragment forumindexwebpagefragment) {
        fragment = forumindexwebpagefragment;
    }

    /** 打开我的帖子页面 */
    @Override
    public final void onAction() {
        // An empty Bundle is passed, so the threads page gets no arguments from here.
        Bundle bundle = new Bundle();
        fragment.startFragment(MyThreadsFragment.class, bundle);
    }
}
