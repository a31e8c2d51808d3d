/*
 * Click handler that restarts the detail fragment's loading through its static startLoading
 * helper; it holds nothing but the fragment reference.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

public final class CrackDetailHeaderClickListener implements View.OnClickListener {

    final CrackGameDetailFragment fragment;

    public CrackDetailHeaderClickListener(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CrackGameDetailFragment.startLoading(fragment);
    }
}
