/*
 * Click listener for the error view; every tap calls SingleGameFragment.reload with the stored
 * fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

/**
 * Error view of the single game channel: a tap loads the channel again.
 */
public final class SingleGameFragmentClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;

    public SingleGameFragmentClickListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SingleGameFragment.reload(fragment);
    }
}
