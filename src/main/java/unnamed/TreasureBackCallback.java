/*
 * Back-click listener that passes the title bar's back click on to the treasure fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;

public final class TreasureBackCallback extends BaseBackListener {
    final MyTreasureFragment fragment;

    public TreasureBackCallback(MyTreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
