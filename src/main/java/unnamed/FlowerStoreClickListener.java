/*
 * Click listener that closes the flower store by calling FlowerStoreFragment.dismissStore for its
 * fragment, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.FlowerStoreFragment;

public final class FlowerStoreClickListener implements View.OnClickListener {
    final FlowerStoreFragment fragment;

    public FlowerStoreClickListener(FlowerStoreFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        FlowerStoreFragment.dismissStore(this.fragment);
    }

}
