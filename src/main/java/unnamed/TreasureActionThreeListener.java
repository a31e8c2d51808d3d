/*
 * LoginCallback whose execute opens the gifts screen through a static call and does not use the
 * fragment it holds.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

public final class TreasureActionThreeListener implements MyTreasureFragment.LoginCallback {
    final MyTreasureFragment fragment;

    public TreasureActionThreeListener(MyTreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        MyTreasureFragment.openMyGifts();
    }
}
