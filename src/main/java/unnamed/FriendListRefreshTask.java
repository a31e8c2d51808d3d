/*
 * Runnable that calls FriendListFragment.refreshAdapter on the fragment it was built with, so the
 * refresh can be handed to anything that runs Runnables.
 */
package unnamed;

import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

public final class FriendListRefreshTask implements Runnable {
    final FriendListFragment fragment;

    public FriendListRefreshTask(FriendListFragment friendListFragment) {
        this.fragment = friendListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FriendListFragment.refreshAdapter(this.fragment);
    }
}
