/*
 * Runnable that clears the guest list's first-load flag, after which
 * GuestListLoadMoreClickListener may request further pages.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

public final class GuestListRefreshRunnable implements Runnable {
    final GuestListFragment fragment;

    public GuestListRefreshRunnable(GuestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        GuestListFragment.clearFirstLoad(this.fragment);
    }
}
