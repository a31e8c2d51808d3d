/*
 * Asks the star home view pager to lay itself out again when run, for example after content sizes
 * change.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarHomeFragmentEx;

public final class StarHomeLayoutRefreshTask implements Runnable {
    final StarHomeFragmentEx fragment;

    public StarHomeLayoutRefreshTask(StarHomeFragmentEx starHomeFragmentEx) {
        this.fragment = starHomeFragmentEx;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StarHomeFragmentEx.getViewPager(this.fragment).requestLayout();
    }
}
