/*
 * Handles the load-more button of the detail list. It requests the next page while pages remain,
 * syncs the list state once the last page is loaded, and refreshes the list state when no page
 * info exists yet.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

/**
 * OnClickListener for LoadMore Button
 *
 */
public final class CrackDetailLoadMoreListener implements View.OnClickListener {

    final CrackGameDetailFragment fragment;

    public CrackDetailLoadMoreListener(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button) {
        if (CrackGameDetailFragment.getPageInfo(fragment) != null) {
            // With currPage 2 and totalPage 3, the page named by the server-supplied nextPage is
            // requested; at currPage 3 no request is sent and the list state is only synced.
            if (CrackGameDetailFragment.getPageInfo(fragment).currPage < CrackGameDetailFragment.getPageInfo(fragment).totalPage) {
                Logger.debug("GameEventDetailFragment# load next page");
                CrackGameDetailFragment.requestPage(fragment, CrackGameDetailFragment.getPageInfo(fragment).nextPage);
            } else {
                CrackGameDetailFragment.syncListState(fragment);
            }
        } else {
            CrackGameDetailFragment.refreshListState(fragment);
        }
    }

}
