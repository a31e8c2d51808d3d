/*
 * A Runnable that, once posted and run, calls SplashFragment.finishSplash on the fragment captured
 * when it was built.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.SplashFragment;

/**
 * The local splash's 15 s fallback: if the splash is still up, it is closed without waiting any
 * longer.
 */
public final class TimeoutRunnable implements Runnable {
    final SplashFragment fragment;

    public TimeoutRunnable(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void run() {
        SplashFragment.finishSplash(this.fragment);
    }
}
