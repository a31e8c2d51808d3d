/*
 * Holds a DiscoveryFragment for pull-to-refresh callbacks, but both callbacks have empty bodies,
 * so a refresh or a scroll state change does nothing here.
 */
package unnamed;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class DiscoveryRefreshAdapter extends RefreshHandlerBase {
    final DiscoveryFragment fragment;

    public DiscoveryRefreshAdapter(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final void onScrollStateChanged(int state) {
    }
}
