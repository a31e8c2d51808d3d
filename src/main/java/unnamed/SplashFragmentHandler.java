/*
 * Handler bound to one SplashFragment that turns message 104 into a call to the fragment's static
 * enter task.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.startup.fragment.SplashFragment;

/**
 * Message 104, sent 2 s after the local splash opens, leaves the splash once IPC is ready.
 */
public final class SplashFragmentHandler extends Handler {
    final SplashFragment fragment;

    public SplashFragmentHandler(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // This handler does not act on any other code, but every message, 104 included, still goes
        // on to the base handleMessage.
        if (msg.what == 104) {
            SplashFragment.runEnterTask(this.fragment);
        }
        super.handleMessage(msg);
    }
}
