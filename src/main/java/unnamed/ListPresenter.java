/*
 * Presenter that wires a ListPageView's list, load-more container and pull-to-refresh layout to
 * paged loading. setView must run before the other calls: it reads the list (which must not be
 * null), creates the PageLoaderManager and the ListDataLoader state controller, and installs the
 * refresh and load-more listeners. loadData installs a PagedLoader, and refresh and doRefresh
 * start a first-page load. Results come back through PageLoaderManager.LoadCompleteCallback into
 * updateList, which fills the adapter and picks the empty, content or has-more state.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

/**
 * 加载列表的Presenter
 */
public final class ListPresenter<T, E extends ListDataAdapter<T>> extends Presenter<ListPageView<T>> {

    /**
     * Installed on the load-more container together with emptyView; loadData applies both again.
     */
    public LoadMoreHandler loadMoreHandler;

    /**
     * Added to the load-more container by updateEmptyView; when it is null, updateEmptyView calls
     * b() on the container instead.
     */
    public View emptyView;

    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Built at the end of setView. Its firstLoad flag chooses between state-view handling and
     * pull-layout handling in refresh and updateList.
     */
    ListDataLoader stateController;

    public PageLoaderManager loaderManager;

    public E adapter;

    private ListView listView;

    /**
     * Default pull handler that setView puts on the refresh layout; setRefreshListener can replace
     * it.
     */
    RefreshHandler stateListener = new ListPresenterPullRefreshHandler(this);

    public ListPresenter() {
    }

    @Override
    public final void setView(ListPageView<T> listPageView) {

        super.setView(listPageView);

        listView = view.getListView();

        if (listView == null) {
            throw new RuntimeException("listview should not be null!");
        }

        // The manager keeps this presenter and passes it to every LoadCompleteCallback it creates.
        loaderManager = new PageLoaderManager<>(this);

        loadMoreContainer = view.getLoadMoreContainer();

        // The container is optional here, but setEmptyView, updateEmptyView, setLoadMoreEnabled
        // and setOnScrollListener use it without a check, so they require a view that supplies
        // one.
        if (loadMoreContainer != null) {

            loadMoreContainer.b();

            loadMoreContainer.c = new LoadMoreListener(this);
        }

        PtrFrameLayout refreshLayout = view.getRefreshLayout();

        if (refreshLayout != null) {

            refreshLayout.o = 1000L;

            refreshLayout.mPtrHandler = stateListener;

            // The same header view is set as the layout's header and also registered as one of its
            // UI handlers.
            WaterDropHeader waterDropHeader = new WaterDropHeader(refreshLayout.getContext());

            refreshLayout.setHeaderView((View) waterDropHeader);

            refreshLayout.addPtrUIHandler((RefreshUiHandler) waterDropHeader);
        }

        // Created last, after the container and layout are set up, using the page's state view.
        stateController = new ListDataLoader<>(view.getStateView(), this);
    }

    public final void setEmptyView(View v, LoadMoreHandler loadMoreHandler) {

        this.emptyView = v;

        this.loadMoreHandler = loadMoreHandler;

        updateEmptyView(this.emptyView, this.loadMoreHandler);
    }

    /**
     * Given a view, it hides the view, adds it to the container and sets loadMoreHandler as the
     * container's loadMoreView. Given null, it only calls b() on the container.
     */
    public final void updateEmptyView(View view, LoadMoreHandler loadMoreHandler) {

        if (view == null) {

            loadMoreContainer.b();

        } else {

            view.setVisibility(View.GONE);

            loadMoreContainer.a(view);

            loadMoreContainer.loadMoreView = loadMoreHandler;
        }
    }

    /**
     * firstLoad decides in refresh whether progress shows in the state view or the pull layout,
     * and in updateList how an empty result is shown.
     */
    public final void setAutoLoad(boolean autoLoad) {

        stateController.firstLoad = autoLoad;
    }

    public final void setRefreshListener(RefreshHandler refreshHandler) {

        PtrFrameLayout refreshLayout = view.getRefreshLayout();

        if (refreshLayout != null) {

            refreshLayout.mPtrHandler = refreshHandler;
        }
    }

    /**
     * The key is stored before setLoader. A refresh callback from an earlier loader whose key
     * differs from this one then fails its key check and leaves the adapter alone.
     */
    public final void loadData(PagedLoader<List<T>, Bundle> pagedLoader) {

        PageLoaderManager loaderManager = this.loaderManager;

        loaderManager.loaderKey = PageLoaderManager.loaderKey(pagedLoader);

        loaderManager.setLoader(pagedLoader);

        // Applies the empty view and handler to the container again for the new loader.
        updateEmptyView(emptyView, loadMoreHandler);
    }

    public final void setRefreshEnabled(boolean enabled) {

        PtrFrameLayout refreshLayout = view.getRefreshLayout();

        if (refreshLayout != null) {

            // A disabled layout passes touches to the list and never starts a pull.
            refreshLayout.setEnabled(enabled);
        }
    }

    public final void setLoadMoreEnabled(boolean enabled) {

        // Without a page loader the container never asks for the next page.
        loadMoreContainer.c = enabled ? new LoadMoreListener(this) : null;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener onScrollLister) {

        loadMoreContainer.f = onScrollLister;
    }

    /**
     * 设置adapter
     *
     * @param adapter T Adapter
     */
    public final void setAdapter(E adapter) {

        this.adapter = adapter;

        listView.setAdapter(adapter);
    }

    /**
     * Does nothing while isLoading(true) reports a load, which includes the case where no loader
     * is set yet. With no network and firstLoad set, the failure state shows at once. With
     * autoRefresh, firstLoad chooses between the LOADING state plus a direct refresh and the
     * CONTENT state plus a pull-layout autoRefresh. Otherwise doRefresh runs directly. For
     * example, refresh(true, true) with firstLoad true and a network present shows LOADING and
     * loads the first page.
     */
    public final void refresh(boolean autoLoad, boolean autoRefresh) {

        if (!loaderManager.isLoading(true)) {

            if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE && stateController.firstLoad) {

                stateController.onLoadFailed(true, 0, null);

            } else if (autoRefresh) {

                ListDataLoader stateController = this.stateController;

                boolean retry = stateController.firstLoad;

                if (retry) {

                    // reset to loading
                    stateController.setState(NGStateView.ViewState.LOADING);

                    stateController.controller.doRefresh(autoLoad);

                } else {

                    stateController.setState(NGStateView.ViewState.CONTENT);

                    Logger.debug("conio auto refresh", new Object[0]);

                    ((ListPageView) stateController.controller.view).getRefreshLayout().autoRefresh();
                }

            } else {

                doRefresh(autoLoad);
            }
        }
    }

    /**
     * Marks the loader key as running before starting, so isLoading(true) blocks a second refresh
     * until the callback calls removeRunning. It also resets currentPageIndex to the first page
     * index, and the callback keeps the pendingKey current at this moment. With no loader it does
     * nothing.
     */
    public final void doRefresh(boolean load) {

        PageLoaderManager loaderManager = this.loaderManager;

        if (loaderManager.loader != null) {

            String loaderKey = PageLoaderManager.loaderKey(loaderManager.loader);

            Logger.debug("conio dorefresh:" + loaderKey, new Object[0]);

            loaderManager.markRunning(loaderKey);

            loaderManager.currentPageIndex = PageLoaderManager.firstPageIndex(loaderManager.loader);

            PageLoaderManager.LoadCompleteCallback loadCallback2 = new PageLoaderManager.LoadCompleteCallback(load, loaderManager.presenter, loaderKey, loaderManager.loader, loaderManager.pendingKey, loaderManager);

            loaderManager.loader.loadWithRefresh(loadCallback2, load);
        }
    }

    /**
     * Replaces the list, shows the data as a refresh, and stores the current loader key as
     * pendingKey, which later page loads are checked against.
     */
    public final void onDataLoaded(List<T> itemList, Bundle data) {

        updateList(true, itemList);

        view.showData(itemList, data, true);

        PageLoaderManager loaderManager = this.loaderManager;

        loaderManager.pendingKey = PageLoaderManager.loaderKey(loaderManager.loader);
    }

    /**
     * 更新list
     *
     * @param refresh  刷新标识
     * @param itemList item list
     */
    final void updateList(boolean refresh, List<T> itemList) {

        ListDataAdapter dataAdapter = adapter;

        // A refresh replaces the adapter's items; a page load appends to them.
        if (refresh) {

            dataAdapter.setItems(itemList);

        } else {

            dataAdapter.appendItems(itemList);
        }

        ListDataLoader stateController = this.stateController;

        // False for a null or empty list; it feeds the has-more flags below.
        boolean hasData = itemList != null && itemList.size() > 0;

        // When the controller reports no data, firstLoad shows the content view as is; otherwise
        // the refresh completes with a RetryCallback.
        if (stateController.isDataEmpty()) {

            if (stateController.firstLoad) {

                ((ListPageView) stateController.controller.view).showContent();

            } else {

                stateController.completeRefresh(new RetryCallback(stateController));
            }

        } else {

            // Only a refresh completes the pull refresh; appended pages skip that step.
            if (refresh) {

                stateController.completeRefresh(null);
            }

            stateController.setState(NGStateView.ViewState.CONTENT);

            PagedLoader pagedLoader = stateController.controller.loaderManager.loader;

            // Page-numbered loaders take has-more from their page info. Cursor loaders assume more
            // whenever this batch was non-empty, so an empty cursor page gives
            // notifyLoadState(true, false). A loader of any other type gets no notification.
            if (pagedLoader instanceof AbstractPagedLoader) {

                stateController.notifyLoadState(!hasData, PageInfo.hasNext(((AbstractPagedLoader) pagedLoader).getPageState().pageInfo));

            } else if (pagedLoader instanceof PagedDataLoader) {

                stateController.notifyLoadState(!hasData, hasData);
            }
        }
    }

    /**
     * Reports a refresh failure with code 0 to both the state controller and the view.
     */
    public final void onError(String errorMsg) {

        setState(true, 0, errorMsg);

        view.showError(0, errorMsg);
    }

    /**
     * Called by LoadCompleteCallback.onError only when the failed load still matches the manager's
     * keys.
     */
    final void setState(boolean refresh, int code, String msg) {

        stateController.onLoadFailed(refresh, code, msg);
    }
}
