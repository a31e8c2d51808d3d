/*
 * Holds one splash fragment and, on the ready signal, passes it to the fragment class's static
 * finish step.
 */
package unnamed;

import cn.brivovia.gamemanager.startup.fragment.SplashFragment;

/**
 * Closes the local splash once IpcManager is ready; the splash task's stop() then opens home.
 */
public final class RunEnterTask implements ReadyCallback {
    final SplashFragment fragment;

    public RunEnterTask(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void onReady() {
        SplashFragment.finishSplash(this.fragment);
    }
}
