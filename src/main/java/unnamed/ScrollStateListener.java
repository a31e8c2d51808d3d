package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;

/**
 * Tells the owner whether the list is exactly at its top, which controls whether the drawer can be
 * dragged.
 */
public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public ScrollStateListener(GameDetailDownloadView paramGameDetailDownloadView) {
        this.owner = paramGameDetailDownloadView;
    }

    final GameDetailDownloadView owner;

    @Override
    public final void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt) {
        super.onScrollStateChanged(paramRecyclerView, paramInt);
    }

    @Override
    public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
        if ((paramRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager localLinearLayoutManager = (LinearLayoutManager) paramRecyclerView.getLayoutManager();
            int i = localLinearLayoutManager.findFirstVisibleItemPosition();
            // the top of the first item sits below the leading divider, if there is one
            int j;
            // With a leading divider, the first item's top edge at rest is the divider's intrinsic
            // height, not 0; with no divider drawable, it is 0.
            if (((paramRecyclerView instanceof CommonRecyclerView)) && ((((CommonRecyclerView) paramRecyclerView).itemDecoration instanceof DividerItemDecoration)) && (((DividerItemDecoration) ((CommonRecyclerView) paramRecyclerView).itemDecoration).showFirstDivider)) {
                DividerItemDecoration localRecyclerViewItemDecoration = (DividerItemDecoration) ((CommonRecyclerView) paramRecyclerView).itemDecoration;
                if (localRecyclerViewItemDecoration.divider != null) {
                    j = localRecyclerViewItemDecoration.divider.getIntrinsicHeight();
                } else {
                    j = 0;
                }
            } else {
                j = 0;
            }
            // findViewByPosition is only called when position 0 is the first visible item, so it
            // has a laid-out view to return.
            if ((i == 0) && (localLinearLayoutManager.findViewByPosition(i).getTop() == j)) {
                this.owner.updateDrawerState(0);
            } else {
                // 6 is any value above updateDrawerState's threshold of 5, and it disables drawer
                // dragging.
                this.owner.updateDrawerState(6);
            }
        }
        super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
    }
}
