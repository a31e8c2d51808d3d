/*
 * Runnable that asks the game detail page to show its follow tip if the page finds it needed.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailPostRunnable implements Runnable {
    final GameDetailNativePage page;

    public GameDetailPostRunnable(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        GameDetailNativePage.showFollowTipIfNeeded(this.page);
    }
}
