/*
 * Runs the interest guide on the home page. It switches to edit mode, logs the guide stat, scrolls
 * to the offset the fragment computes for the target view, and shows the mask hint anchored below
 * that view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class ScrollToViewRunnable implements Runnable {

    final UserHomePageFragment fragment;
    /**
     * The same view drives both the scroll offset and the hint anchor.
     */
    final View v;

    public ScrollToViewRunnable(UserHomePageFragment fragment, View v) {
        this.fragment = fragment;
        this.v = v;
    }

    @Override
    public final void run() {
        fragment.setEditMode(true);
        StatManager.getInstance().recordEvent("pg_interestguild", "grzx_all-wdqxyd");
        fragment.getScrollView().scrollTo(0, fragment.calcTopOffset(this.v));
        fragment.getMaskLayout().showTargetHint(this.v, MaskConstants.AnchorPosition.BOTTOM);
    }
}
