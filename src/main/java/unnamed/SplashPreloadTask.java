/*
 * Runnable whose run() asks the BusinessState singleton to refresh splash data, keeping a
 * reference to the fragment that created it.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

public final class SplashPreloadTask implements Runnable {
    final RemoteSplashFragment fragment;

    public SplashPreloadTask(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override
    public final void run() {
        BusinessState.getInstance().refreshSplashData();
    }
}
