/*
 * Sends back clicks to the wrapped MyGamesFragment's onBackPressed and keeps the base listener's
 * handling for right-text clicks.
 */
package unnamed;

import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;

public final class MyGamesBackListener extends BaseBackListener {
    final MyGamesFragment fragment;

    public MyGamesBackListener(MyGamesFragment fragment) {
        this.fragment
                = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTextRightClick() {
        super.onTextRightClick();
    }
}
