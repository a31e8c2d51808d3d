/*
 * Forwards each vertical scroll of the strategy web view to
 * NativeGameStrategy.applyDrawerPosition, together with the strategy it belongs to.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.library.component.browser.WebViewEx;

public final class StrategyWebListener implements WebViewEx.ScrollListener {
    public StrategyWebListener(NativeGameStrategy strategy) {
        this.strategy = strategy;
    }

    final NativeGameStrategy strategy;

    @Override
    public final void onScrolled(int scrollY) {
        NativeGameStrategy.applyDrawerPosition(this.strategy, scrollY);
    }
}
