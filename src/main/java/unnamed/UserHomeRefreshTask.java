/*
 * Runnable that redraws the user's own home page by passing the fragment's current home page info
 * back to refreshInfo.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class UserHomeRefreshTask implements Runnable {
    final UserHomePageFragment fragment;

    public UserHomeRefreshTask(UserHomePageFragment userHomePageFragment) {
        fragment = userHomePageFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        fragment.refreshInfo(fragment.getHomePageInfo());
    }
}
