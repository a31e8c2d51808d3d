/*
 * ReadyCallback that finishes the remote splash guide on onReady; the constructor fixes finished
 * at true, so finishGuide always receives true.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

public final class SplashReadyCallback implements ReadyCallback {
    final RemoteSplashFragment fragment;
    final boolean finished;

    public SplashReadyCallback(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
        this.finished = true;
    }

    @Override
    public final void onReady() {
        RemoteSplashFragment.finishGuide(this.fragment, this.finished);
    }
}
