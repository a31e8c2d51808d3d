/*
 * Runnable whose run asks the BusinessState singleton to refresh splash data; nothing is passed
 * back to the SplashFragment it was built with.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.SplashFragment;

/**
 * Runs on a pool thread as the local splash closes: refreshes the promote splash data for the
 * next start, as the remote splash does when it stops.
 */
public final class FinishSplashTask implements Runnable {
    final SplashFragment fragment;

    public FinishSplashTask(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void run() {
        BusinessState.getInstance().refreshSplashData();
    }
}
