/*
 * Hides the notification list fragment's footer text, using the fragment's static accessor, when
 * posted and run; the fragment reference is held until then.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

public final class HideViewRunnable implements Runnable {

    final SnsNotifyListFragment fragment;

    public HideViewRunnable(SnsNotifyListFragment o) {
        fragment = o;
    }

    @Override
    public final void run() {
        SnsNotifyListFragment.getFooterText(fragment).setVisibility(View.GONE);
    }
}
