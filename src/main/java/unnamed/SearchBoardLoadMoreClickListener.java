/*
 * Handles a load-more click. When page info exists and currPage is below totalPage, it loads
 * nextPage; otherwise, including when there is no page info yet, it restarts from the first page.
 * For example, page 2 of 3 loads nextPage, while page 3 of 3 requests the first page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

public final class SearchBoardLoadMoreClickListener implements View.OnClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchBoardLoadMoreClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (null != ForumSearchBoardFragment.getPageInfo(fragment)
                && ForumSearchBoardFragment.getPageInfo(fragment).currPage < ForumSearchBoardFragment.getPageInfo(fragment).totalPage) {
            fragment.loadPage(ForumSearchBoardFragment.getPageInfo(fragment).nextPage);
        } else {
            ForumSearchBoardFragment.requestFirstPage(fragment);
        }
    }
}
