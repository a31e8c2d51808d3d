/*
 * Delayed task that keeps the splash fragment and, when it runs, hands it to
 * SplashFragment.runEnterTask.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.SplashFragment;

/**
 * Posted 5 s after the local splash opens when StartupState.waitForU3Core makes IPC readiness wait
 * for the U3 core too: it asks again to leave the splash once IPC is ready.
 */
public final class DelayRunnable implements Runnable {
    /**
     * Held strongly until the posted runnable has run or has been removed from its handler.
     */
    final SplashFragment fragment;

    public DelayRunnable(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void run() {
        SplashFragment.runEnterTask(this.fragment);
    }
}
