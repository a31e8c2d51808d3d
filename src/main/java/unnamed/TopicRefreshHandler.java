/*
 * Connects pull-to-refresh and list scrolling of the comment page to its presenter.
 */
package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class TopicRefreshHandler extends ListStateAdapter {
    final TopicCommentPresenter presenter;

    TopicRefreshHandler(TopicCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean checkCanDoRefresh(View view) {
        // A pull can start only when the list is scrolled to the top.
        return RefreshHandlerBase.isAtTop(this.presenter.commentList.view.getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Each pull refreshes the comment list and records a btn_refresh event.
        this.presenter.commentList.doRefresh(true);
        StatManager.getInstance().recordEvent("btn_refresh", "all_dtxq");
    }

    @Override
    public final void onScrollStateChanged(int i) {
        // Scroll states above 5 reset the input when the keyboard is open or the panel is shown.
        if (i > 5 && (this.presenter.view.views.inputBar.menuBar.inputMethodListener.keyboardOpen || this.presenter.view.views.inputBar.isPanelShown())) {
            this.presenter.resetInputState();
        }
    }
}
