/*
 * LoginCallback that, when it is executed, opens the U-point recharge screen for the given
 * treasure fragment.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

public final class TreasureActionOneListener implements MyTreasureFragment.LoginCallback {
    final MyTreasureFragment fragment;

    public TreasureActionOneListener(MyTreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        MyTreasureFragment.openUPointRecharge(fragment);
    }
}
