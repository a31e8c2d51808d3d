/*
 * Click listener for the game picker that, on any click, calls PickGameFragment.callLoadData with
 * the stored fragment to start a data load.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameClickListener implements View.OnClickListener {
    final PickGameFragment fragment;

    public PickGameClickListener(PickGameFragment pickGameFragment) {
        this.fragment = pickGameFragment;
    }

    @Override
    public void onClick(View view) {
        PickGameFragment.callLoadData(this.fragment);
    }
}
