/*
 * LoginCallback that, when it is executed, asks the given treasure fragment to request its prize
 * information.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

public final class TreasureActionFourListener implements MyTreasureFragment.LoginCallback {
    final MyTreasureFragment fragment;

    public TreasureActionFourListener(MyTreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        MyTreasureFragment.requestPrizeInfo(fragment);
    }
}
