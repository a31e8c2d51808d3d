/*
 * Runnable that hides the recharge page's progress bar by setting its layout width to 0;
 * requestLayout is needed because changing layout params alone does not trigger a new layout.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;

public final class CollapseViewRunnable implements Runnable {

    final UPointReChargePage.UPointChromeClient holder;

    public CollapseViewRunnable(UPointReChargePage.UPointChromeClient holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        UPointReChargePage.UPointChromeClient.getProgressBar(holder).getLayoutParams().width = 0;
        UPointReChargePage.UPointChromeClient.getProgressBar(holder).requestLayout();
    }
}
