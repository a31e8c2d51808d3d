/*
 * Pull-to-refresh handler for the bind-star list that does not let a pull gesture start a refresh.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class BindStarPullRefreshHandler extends ListStateAdapter {

    final BindStarFragment fragment;


    public BindStarPullRefreshHandler(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(View view) {
        // Returning false for every view tells PtrFrameLayout that this list can't be pulled to
        // refresh.
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }
}
