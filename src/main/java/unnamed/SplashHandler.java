/*
 * Main-thread handler that drives the remote splash pager. Message 103 sets up the pager and
 * schedules the first 102. Each 102 moves one page forward and schedules the next; from the last
 * page it enters the main task instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

public final class SplashHandler extends Handler {
    final RemoteSplashFragment fragment;

    public SplashHandler(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 102 && RemoteSplashFragment.getViewPager(this.fragment) != null && RemoteSplashFragment.getPageViews(this.fragment) != null) {
            // Example: with 3 pages and current item 1, 1+1<3 holds, so page 2 is shown; from item
            // 2 the test fails and the splash ends.
            if (RemoteSplashFragment.getViewPager(this.fragment).getCurrentItem() + 1 < RemoteSplashFragment.getPageViews(this.fragment).size()) {
                RemoteSplashFragment.getViewPager(this.fragment).setCurrentItem(RemoteSplashFragment.getViewPager(this.fragment).getCurrentItem() + 1, true);
                RemoteSplashFragment.getHandler(this.fragment).sendEmptyMessageDelayed(102, RemoteSplashFragment.getAutoSwitchDelay(this.fragment));
            } else {
                RemoteSplashFragment.enterMainTask(this.fragment);
            }
        }
        if (msg.what == 103) {
            try {
                RemoteSplashFragment.setupPager(this.fragment);
                // With a non-positive delay the next switch would fire at once, so the delay is
                // reset first.
                if (RemoteSplashFragment.getAutoSwitchDelay(this.fragment) <= 0) {
                    RemoteSplashFragment.resetAutoSwitchDelay(this.fragment);
                }
                if (!RemoteSplashFragment.isPaused(this.fragment)) {
                    RemoteSplashFragment.getHandler(this.fragment).sendEmptyMessageDelayed(102, RemoteSplashFragment.getAutoSwitchDelay(this.fragment));
                }
            } catch (Exception e) {
                // A setup failure still leaves the splash through waitThenEnterMain rather than
                // stalling.
                RemoteSplashFragment.waitThenEnterMain(this.fragment);
                Logger.e(e);
            }
        }
        super.handleMessage(msg);
    }
}
