/*
 * Pull-to-refresh handler for a favorite tab. checkCanDoRefresh reports false for every view,
 * onRefreshBegin does nothing, and the fragment is only stored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.favorite.AbstractTabBaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FavoritePullHandler extends ListStateAdapter {
    final AbstractTabBaseFragment fragment;

    public FavoritePullHandler(AbstractTabBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public final boolean checkCanDoRefresh(View v) {
        return false;
    }
}
