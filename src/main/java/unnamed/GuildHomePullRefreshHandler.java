/*
 * Pull-to-refresh handler for the guild home page that turns the gesture off. checkCanDoRefresh
 * refuses every pull, and the refresh and scroll-state callbacks are empty.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Refresh handler that never allows pull-to-refresh, since checkCanDoRefresh always returns false.
 */
public final class GuildHomePullRefreshHandler implements RefreshHandler {

    /**
     * Stored but not read by any method here.
     */
    final GuildHomeFragment fragment;

    public GuildHomePullRefreshHandler(GuildHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        // Always false, so onRefreshBegin is never reached through a pull.
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout layout) {
    }

    @Override
    public final void onScrollStateChanged(int state) {
    }
}
