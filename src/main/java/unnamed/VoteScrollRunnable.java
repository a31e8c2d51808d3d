/*
 * When run, scrolls the ScrollView to horizontal 0 and the scrollY fixed at construction, so the
 * scroll can be posted and applied later.
 */
package unnamed;

import android.widget.ScrollView;

import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

public final class VoteScrollRunnable implements Runnable {
    final VoteEditWidget widget;
    final ScrollView scrollView;
    final int scrollY;

    public VoteScrollRunnable(VoteEditWidget widget, ScrollView scrollView, int scrollY) {
        this.widget = widget;
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, scrollY);
    }
}
