/*
 * Both callbacks go through SingleGameFragment's static helpers, so this class holds no state
 * beyond the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh of the single game channel: allowed while the list is at its top; a refresh
 * loads the channel again.
 */
public final class SingleGameRefreshChecker implements RefreshHandler {
    final SingleGameFragment fragment;

    public SingleGameRefreshChecker(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View contentView) {
        // The contentView argument is ignored; the fragment's RecyclerView decides, so a pull only
        // starts while that list is scrolled to its top.
        return RefreshHandlerBase.isAtTop(SingleGameFragment.getRecyclerView(fragment));
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        SingleGameFragment.reload(fragment);
        // The page shows its own loading state, so the header closes at once.
        frame.refreshComplete();
    }

    /**
     * Scroll state changes need no handling here.
     */
    @Override
    public final void onScrollStateChanged(int scrollState) {
    }
}
