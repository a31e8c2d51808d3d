/*
 * Skip-button handler on the remote splash that records which page was skipped, then leaves the
 * splash.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

public final class SkipClickListener implements View.OnClickListener {
    final RemoteSplashFragment fragment;

    public SkipClickListener(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override
    public final void onClick(View view) {
        // The stat needs the pager and its page list; without them only the exit below runs.
        if (!(RemoteSplashFragment.getPageViews(this.fragment) == null || RemoteSplashFragment.getViewPager(this.fragment) == null)) {
            try {
                Object tag = ((View) RemoteSplashFragment.getPageViews(this.fragment).get(RemoteSplashFragment.getViewPager(this.fragment).getCurrentItem())).getTag();
                if (tag != null) {
                    StatManager.getInstance().recordEventFull("btn_skip", "sp_" + ((SplashInfo) tag).code, "", "");
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        RemoteSplashFragment.enterMainTask(this.fragment);
    }
}
