/*
 * Collapses the chrome client's progress view by setting its layout width to zero.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

public final class ForumHideViewRunnable implements Runnable {
    final ForumWebPageFragment.ForumChromeClient holder;

    public ForumHideViewRunnable(ForumWebPageFragment.ForumChromeClient holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ForumWebPageFragment.ForumChromeClient.getProgressView(this.holder).getLayoutParams().width = 0;
        // Changing the LayoutParams width alone does not remeasure the view; requestLayout applies
        // the new width.
        ForumWebPageFragment.ForumChromeClient.getProgressView(this.holder).requestLayout();
    }
}
