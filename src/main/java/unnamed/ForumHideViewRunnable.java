package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

/**
 * Collapses the holder's view to zero width. requestLayout makes the change take effect.
 */
public final class ForumHideViewRunnable implements Runnable {
    final ForumWebPageFragment.ViewHolder holder;

    public ForumHideViewRunnable(ForumWebPageFragment.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ForumWebPageFragment.ViewHolder.getView(this.holder).getLayoutParams().width = 0;
        ForumWebPageFragment.ViewHolder.getView(this.holder).requestLayout();
    }
}
