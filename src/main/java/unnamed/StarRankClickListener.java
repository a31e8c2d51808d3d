/*
 * Click listener that reloads the star rank list by calling StarRankListFragment.reloadData for
 * its fragment, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.StarRankListFragment;

public final class StarRankClickListener implements View.OnClickListener {
    final StarRankListFragment fragment;

    public StarRankClickListener(StarRankListFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        StarRankListFragment.reloadData(this.fragment);
    }

}
