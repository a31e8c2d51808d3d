/*
 * Title bar listener for the game picker. Back defers to the fragment's onBackPressed, and a title
 * tap scrolls the game list to its first row; when the list view is null, the tap does nothing.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

public final class PickGameTitleBarHandler extends BaseBackListener {
    final PickGameFragment pickGameFragment;

    public PickGameTitleBarHandler(PickGameFragment pickGameFragment) {
        this.pickGameFragment = pickGameFragment;
    }

    @Override
    public void onBackClick() {
        pickGameFragment.onBackPressed();
    }

    @Override
    public void onTitleClick() {
        if (null != PickGameFragment.getGameListView(pickGameFragment)) {
            PickGameFragment.getGameListView(pickGameFragment).setSelection(0);
        }
    }

}
