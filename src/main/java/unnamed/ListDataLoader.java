/*
 * Turns load failures of a paged list into UI state: an empty list shows a load-more error, while
 * a filled list keeps its content and either flags the load-more footer or ends the refresh.
 * Refresh completion goes through completeRefresh, which runs a Callback at once when there is no
 * layout to wait on, or else registers a RefreshCompleteListener on the pull-to-refresh layout so
 * the callback runs only when the layout reports completion.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ListDataLoader<T, E extends ListDataAdapter<T>> {
    ListPresenter<T, E> controller;
    boolean firstLoad = true;
    private BrivoViaClientApplication mApp;
    private NGStateView mStateView;

    interface Callback {
        void onComplete();
    }

    public ListDataLoader(NGStateView stateView, ListPresenter controller2) {
        this.mStateView = stateView;
        this.controller = controller2;
        this.mApp = BrivoViaClientApplication.getInstance();
    }

    public final void onLoadFailed(boolean refresh, int code, String err) {
        if (isDataEmpty()) {
            // While firstLoad is true the error is shown at once; otherwise ErrorCallback defers
            // the same call until completeRefresh lets it run.
            if (this.firstLoad) {
                this.controller.view.showLoadMoreError(code, err);
            } else {
                completeRefresh(new ErrorCallback(this, code, err));
            }
        } else {
            setState(NGStateView.ViewState.CONTENT);
            // Existing rows stay visible; a failed page fetch marks the container as no longer
            // loading and in error and tells its footer view onLoadError, while a failed refresh
            // only closes the refresh header.
            if (!refresh) {
                if (this.controller.view.getLoadMoreContainer() != null) {
                    LoadMoreContainer container = this.controller.view.getLoadMoreContainer();
                    container.isLoading = false;
                    container.hasError = true;
                    if (container.loadMoreView != null) {
                        container.loadMoreView.onLoadError();
                    }
                }
            } else {
                completeRefresh((Callback) null);
            }
        }
    }

    public final void setState(NGStateView.ViewState state) {
        if (this.mStateView != null) {
            this.mStateView.setState(state);
        }
    }

    final boolean isDataEmpty() {
        return this.controller.adapter.getCount() == 0;
    }

    final void completeRefresh(Callback callback) {
        PtrFrameLayout frame = this.controller.view.getRefreshLayout();
        // With no layout, or with n holding 1 or 4, the callback runs synchronously; a null
        // callback is allowed and then nothing runs.
        if (frame == null || frame.n == 4 || frame.n == 1) {
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            Logger.debug("conio refreshComplete", new Object[0]);
            // The listener is added before refreshComplete so it sees the completion event; it
            // unlinks itself from the layout after firing.
            frame.addPtrUIHandler(new RefreshCompleteListener(this, callback, frame));
            frame.refreshComplete();
        }
    }

    /**
     * Without a load-more container this is a no-op.
     */
    final void notifyLoadState(boolean finish, boolean showFooter) {
        if (this.controller.view.getLoadMoreContainer() != null) {
            this.controller.view.getLoadMoreContainer().loadMoreFinish(finish, showFooter);
        }
    }
}
