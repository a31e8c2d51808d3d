/*
 * Runnable that centres one tab view within the indicator's visible width.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.ui.IconPageIndicator;

/**
 * Scrolls the indicator so the selected tab sits in the middle, then clears the indicator's
 * pending scroll.
 */
public final class ScrollToTabRunnable implements Runnable {

    final IconPageIndicator indicator;
    final View tabView;

    public ScrollToTabRunnable(IconPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // Tab left minus half the spare width centres it: left 400, tab width 100, indicator width
        // 300 gives 400 - 100 = 300.
        int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollX, 0);
        IconPageIndicator.clearPendingScroll(indicator);
    }
}
