/*
 * Message box callback that unsubscribes the page's game on any result, confirmed or not. The
 * positive-click hook does nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailReloadListener implements MessageBoxDialog.MessageBoxCallback {
    final GameDetailNativePage page;

    public GameDetailReloadListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onResult(boolean confirmed) {
        GameDetailNativePage.unsubscribeGame(this.page);
    }

    @Override
    public final void onPositiveClick() {
    }
}
