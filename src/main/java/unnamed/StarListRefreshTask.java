/*
 * Reloads the guild rank board, index 1 in StarRankDataModel, for the model's star ucid, and does
 * nothing before the model exists.
 */
package unnamed;

import cn.brivovia.sns.user.star.StarListFragment;

public final class StarListRefreshTask implements Runnable {
    final StarListFragment fragment;

    public StarListRefreshTask(StarListFragment starListFragment) {
        this.fragment = starListFragment;
    }

    @Override
    public final void run() {
        if (StarListFragment.getStarData(this.fragment) != null) {
            // Only board 1 is requested; the other three boards are left as they are.
            StarListFragment.getStarData(this.fragment).loadRankPage(StarListFragment.getStarData(this.fragment).starUcid, 1);
        }
    }
}
