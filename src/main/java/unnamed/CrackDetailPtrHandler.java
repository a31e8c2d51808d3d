/*
 * Pull-to-refresh handler for the detail list whose only work is deciding whether a pull may
 * start; the refresh-begin and scroll-state callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class CrackDetailPtrHandler implements RefreshHandler {

    final CrackGameDetailFragment fragment;

    public CrackDetailPtrHandler(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {

    }

    // 列表滚动到顶部时才允许下拉刷新
    @Override
    public final boolean checkCanDoRefresh(View view) {
        CrackGameDetailFragment frag = this.fragment;
        View target = frag.listView.listView.getChildAt(0);
        int scrollHeight = 0;
        if (target != null) {
            int firstPosition = frag.listView.listView.getFirstVisiblePosition();
            // The sum is zero only at first position 0 with the first child's top at 0. For
            // example, at position 0 with the child's top at -12 it is 12, and the pull is
            // refused. An empty list has no child, so the value stays 0 and the pull is allowed.
            scrollHeight = -target.getTop() + target.getHeight() * (firstPosition) + (firstPosition > 0 ? frag.listView.listView.getHeight() : 0);
        }
        return scrollHeight == 0;
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {

    }
}
