/*
 * Action callback that opens MyThreadsFragment: each onAction starts it from the posts-detail
 * fragment with an empty Bundle, so it receives no arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class MyThreadsNavigator implements BaseFragmentWrapper.ActionCallback {
    final PostsDetailFragment fragment;

    public MyThreadsNavigator(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        this.fragment.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
