/*
 * A Runnable that calls HomeFragment.resetExitPending on the fragment it holds, so the reset can
 * be posted to run later.
 */
package unnamed;

import cn.brivovia.gamemanager.home.HomeFragment;

/**
 * Clears the exit-pending flag on the given home fragment when run.
 */
public final class HomeExitPendingResetTask implements Runnable {

    final HomeFragment homeFragment;

    public HomeExitPendingResetTask(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void run()
    {
        HomeFragment.resetExitPending(homeFragment);
    }
}
