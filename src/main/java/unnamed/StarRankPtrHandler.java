/*
 * Pull-to-refresh and scroll handler for the star rank list. A refresh may start only when the
 * list is at the top, and it reloads through the list presenter. On a scroll state change, it
 * records the new state and loads the next page when the state becomes 0 on a non-empty list.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.StarRankListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class StarRankPtrHandler extends ListStateAdapter {
    final StarRankListFragment fragment;

    public StarRankPtrHandler(StarRankListFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        return RefreshHandlerBase.isAtTop(this.fragment.getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        this.fragment.listPresenter.doRefresh(true);
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {
        // The last scroll state is stored through getPendingFlowerCount and setPendingFlowerCount,
        // so a repeat of the same state is ignored and a page load runs once per change to 0.
        if(StarRankListFragment.getPendingFlowerCount(this.fragment) != scrollState) {
            StarRankListFragment.setPendingFlowerCount(this.fragment, scrollState);
            if(scrollState == 0 && this.fragment.listPresenter.adapter.getCount() > 0) {
                this.fragment.listPresenter.loaderManager.loadPage();
            }
        }
    }

}
