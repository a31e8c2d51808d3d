/*
 * After each scroll, tells a GameDetailDownloadView whether its list sits exactly at the top, so
 * the view can lock or unlock its drawer. At the top means the first visible position is 0 and
 * that item's top edge equals the height of any leading divider. Only LinearLayoutManager lists
 * are checked.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public ScrollStateListener(GameDetailDownloadView downloadView) {
        this.owner = downloadView;
    }

    final GameDetailDownloadView owner;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if ((recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // the top of the first item sits below the leading divider, if there is one
            int restTop;
            // A leading divider counts only for a CommonRecyclerView whose decoration is a
            // DividerItemDecoration with showFirstDivider set. Its drawable's intrinsic height is
            // used, or 0 if there is no drawable.
            if (((recyclerView instanceof CommonRecyclerView)) && ((((CommonRecyclerView) recyclerView).itemDecoration instanceof DividerItemDecoration)) && (((DividerItemDecoration) ((CommonRecyclerView) recyclerView).itemDecoration).showFirstDivider)) {
                DividerItemDecoration decoration = (DividerItemDecoration) ((CommonRecyclerView) recyclerView).itemDecoration;
                if (decoration.divider != null) {
                    restTop = decoration.divider.getIntrinsicHeight();
                } else {
                    restTop = 0;
                }
            } else {
                restTop = 0;
            }
            // Example: with a 2 px first divider, the list is at the top only when item 0's top is
            // exactly 2. An empty list reports position -1 and takes the else branch.
            if ((firstPosition == 0) && (layoutManager.findViewByPosition(firstPosition).getTop() == restTop)) {
                this.owner.updateDrawerState(0);
            } else {
                this.owner.updateDrawerState(6);
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
