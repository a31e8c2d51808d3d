/*
 * LoginCallback whose execute opens the coupons screen through a static call and does not use the
 * stored fragment.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

public final class TreasureActionTwoListener implements MyTreasureFragment.LoginCallback {
    final MyTreasureFragment fragment;

    public TreasureActionTwoListener(MyTreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        MyTreasureFragment.openCoupons();
    }
}
