/*
 * Action callback that makes an OtherForumFragment start a MyThreadsFragment with an empty
 * argument Bundle each time the action fires.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumMyThreadsOpener implements BaseFragmentWrapper.ActionCallback {
    /**
     * The forum fragment that launches the new screen.
     */
    final OtherForumFragment fragment;

    public OtherForumMyThreadsOpener(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    @Override
    public final void onAction() {
        this.fragment.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
