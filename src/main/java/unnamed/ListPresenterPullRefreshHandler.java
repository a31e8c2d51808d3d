/*
 * Connects a pull-to-refresh frame to a ListPresenter. The frame asks checkCanDoRefresh before a
 * pull and calls onRefreshBegin once one starts, which runs doRefresh(true) on the presenter.
 */
package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler that allows a pull only when the list is scrolled to its top.
 */
final class ListPresenterPullRefreshHandler extends ListStateAdapter {
    final ListPresenter controller;

    ListPresenterPullRefreshHandler(ListPresenter controller2) {
        this.controller = controller2;
    }

    /**
     * Casts the presenter's view to ListPageView, so any other view type throws ClassCastException
     * here.
     */
    @Override
    public final boolean checkCanDoRefresh(View content) {
        // Refreshing while scrolled down would intercept ordinary list scrolling.
        return RefreshHandlerBase.isAtTop(((ListPageView) this.controller.view).getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        this.controller.doRefresh(true);
    }
}
