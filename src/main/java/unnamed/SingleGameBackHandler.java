/*
 * Back listener for the single game channel's tool bar; a back click calls the fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

/**
 * Tool bar of the single game channel: back closes the page.
 */
public final class SingleGameBackHandler extends BaseBackListener {
    final SingleGameFragment fragment;

    public SingleGameBackHandler(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
