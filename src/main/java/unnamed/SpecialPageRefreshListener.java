/*
 * Refresh handler for a SpecialPage whose checkCanDoRefresh returns false for every view; the
 * other two callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class SpecialPageRefreshListener implements RefreshHandler {
    final SpecialPage page;

    public SpecialPageRefreshListener(SpecialPage specialPage) {
        this.page = specialPage;
    }

    @Override
    public final void onScrollStateChanged(int i) {
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    }
}
