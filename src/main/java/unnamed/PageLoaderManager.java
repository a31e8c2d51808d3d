/*
 * Tracks the current PagedLoader for a ListPresenter and guards against overlapping loads. Each
 * load is keyed by loaderKey: the string of the cursor request for a PagedDataLoader, otherwise
 * the loader's hash code. doRefresh and loadPage add the key to runningKeys and create a
 * LoadCompleteCallback, which removes the key when the load ends. isLoading reads that set for
 * refreshes and compares page indexes for page loads. The loaderKey and pendingKey fields let the
 * callback skip results that no longer belong to the current loader.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <T> 加载T List的数据
 */
public final class PageLoaderManager<T, E extends ListDataAdapter<T>> {

    /**
     * 列表加载器
     */
    public PagedLoader loader;

    /**
     * Receives updateList, setState and view calls from every LoadCompleteCallback.
     */
    ListPresenter<T, E> presenter;

    /**
     * Loader的 key
     */
    String loaderKey;

    /**
     * 最近一次刷新完成的Loader key
     */
    String pendingKey;

    /**
     * Index of the page last requested. It is "" or "1" after setLoader or doRefresh, the next
     * index after loadPage, and null after a failed page load; checkRunning compares it with
     * nextPageIndex.
     */
    String currentPageIndex;

    /**
     * 当前运行的请求key
     */
    private Set<String> runningKeys = new HashSet<String>();

    /**
     * 移除running标记
     *
     * @param manager   PageLoaderManager
     * @param loaderKey loader key
     */
    static void removeRunning(PageLoaderManager manager, String loaderKey) {

        // Uses the same lock on the set as markRunning and checkRunning.
        synchronized (manager.runningKeys) {

            manager.runningKeys.remove(loaderKey);
        }
    }

    public PageLoaderManager(ListPresenter<T, E> listPresenter) {
        presenter = listPresenter;
    }

    public final void setLoader(PagedLoader<List<T>, Bundle> pagedLoader) {

        // The index is computed from the new loader before that loader replaces the old one.
        currentPageIndex = firstPageIndex(pagedLoader);

        loader = pagedLoader;

        Logger.debug("conio setLoader:" + loaderKey(loader), new Object[0]);
    }

    /**
     * Returns true when no loader is set, so refresh does nothing before loadData; otherwise it
     * delegates to checkRunning.
     */
    public final synchronized boolean isLoading(boolean refresh) {

        return loader == null || checkRunning(loader, refresh);
    }

    /**
     * 加载更多page data
     */
    public final void loadPage() {

        if (loader != null) {

            final String loaderKey = loaderKey(loader);

            // Marking the key also makes isLoading(true) report a load, so no refresh starts
            // during a page load.
            markRunning(loaderKey);

            // For example, with next page 3 the index becomes "3", and isLoading(false) stays true
            // while the page state still reports 3. After a success moves the next page to 4, "4"
            // no longer equals "3" and loading ends.
            currentPageIndex = nextPageIndex(loader);

            // pendingKey is captured now; at completion the callback compares it with the
            // manager's loaderKey at that time.
            LoadCompleteCallback callback = new LoadCompleteCallback(false, presenter, loaderKey, loader, pendingKey, PageLoaderManager.this);

            loader.load(callback);
        }
    }

    /**
     * loader 标记为running
     *
     * @param loaderKey loader key
     */
    final void markRunning(String loaderKey) {

        synchronized (runningKeys) {

            runningKeys.add(loaderKey);
        }
    }

    /**
     * 判断是否running
     *
     * @param pagedLoader loader
     * @param refresh     刷新标识
     * @return if true -> loading
     */
    private boolean checkRunning(PagedLoader pagedLoader, boolean refresh) {

        synchronized (runningKeys) {

            // A refresh counts as running only while its loader key is in runningKeys.
            if (refresh) {

                String loaderKey = loaderKey(pagedLoader);

                return runningKeys.contains(loaderKey);

            } else {

                // Before any refresh result (pendingKey null), or after loadData changed the key,
                // a page load is never reported as running.
                if (pendingKey == null || !pendingKey.equals(loaderKey)) {

                    return false;

                } else {

                    String nextPageIndex = nextPageIndex(pagedLoader);

                    final boolean isNextPage = nextPageIndex != null && nextPageIndex.equals(currentPageIndex);

                    Logger.debug("conio hasRunning nextpage:" + isNextPage + " , nextpageIndex:" + nextPageIndex + " , currentPageIndex:" + currentPageIndex, new Object[0]);

                    return isNextPage;
                }
            }
        }
    }

    /**
     * 返回第一页的页索引
     *
     * @param pagedLoader loader
     * @return 第一页页索引
     */
    static String firstPageIndex(PagedLoader pagedLoader) {

        // Cursor loaders start from "" and numbered loaders from "1"; other loaders give null.
        if (pagedLoader instanceof PagedDataLoader) {

            ((PagedDataLoader) pagedLoader).getCursor();

            return "";

        } else if (pagedLoader instanceof AbstractPagedLoader) {

            ((AbstractPagedLoader) pagedLoader).getPageState();

            return String.valueOf(Integer.valueOf(1));
        }

        return null;
    }

    /**
     * 返回下一个页索引
     *
     * @param pagedLoader loader
     * @return next页索引
     */
    private static String nextPageIndex(PagedLoader pagedLoader) {

        // The next index is the cursor's last id for a PagedDataLoader and the page state's next
        // page as text for an AbstractPagedLoader; any other loader gives null.
        final String nextPageIndex;

        if (pagedLoader instanceof PagedDataLoader) {

            PagedDataLoader dataLoader = (PagedDataLoader) pagedLoader;

            nextPageIndex = dataLoader.getCursor().getLastId();

        } else if (pagedLoader instanceof AbstractPagedLoader) {

            AbstractPagedLoader pageLoader = (AbstractPagedLoader) pagedLoader;

            nextPageIndex = String.valueOf(pageLoader.getPageState().getNextPage());

        } else {

            nextPageIndex = null;
        }

        return nextPageIndex;
    }

    /**
     * Two cursor loaders with the same request get the same key. Other loaders are keyed by
     * hashCode, and a null loader gives the text "null".
     */
    public static String loaderKey(PagedLoader pagedLoader) {

        String defaultHash = String.valueOf(pagedLoader != null ? Integer.valueOf(pagedLoader.hashCode()) : null);

        if (pagedLoader instanceof PagedDataLoader) {

            return ((PagedDataLoader) pagedLoader).getCursor().request.toString();
        }

        return defaultHash;
    }

    /**
     * Per-load callback. refresh marks a first-page load, key is the loader key at start, and
     * pendingKey is the manager's pendingKey at start.
     */
    static final class LoadCompleteCallback<T, E extends ListDataAdapter<T>> implements PagedLoadCallback {

        /**
         * 刷新标识
         */
        private boolean refresh = false;

        private ListPresenter<T, E> presenter;

        private String key;

        private PagedLoader loader;

        private String pendingKey;

        private PageLoaderManager owner;

        /**
         * @param isRefresh     刷新标识
         * @param listPresenter ListPresenter
         * @param key           key
         * @param pagedLoader   PagedLoader
         * @param pendingKey    pendingKey
         * @param ownerManager  PageLoaderManager
         */
        public LoadCompleteCallback(boolean isRefresh, ListPresenter<T, E> listPresenter, String key, PagedLoader pagedLoader, String pendingKey, PageLoaderManager ownerManager) {

            this.refresh = isRefresh;

            this.presenter = listPresenter;

            this.key = key;

            this.loader = pagedLoader;

            this.pendingKey = pendingKey;

            this.owner = ownerManager;
        }

        @Override
        public final void onSuccess(Object data, Object o1) {

            List<T> items = (List) data;

            Bundle bundle = (Bundle) o1;

            final String currentKey = this.owner.loaderKey;

            Logger.debug("conio complete:\u3010" + currentKey + "\u3011 , \u3010" + pendingKey + "\u3011,\u3010" + key + "\u3011", new Object[0]);

            // A refresh updates the list only if the manager's key has not changed since it began,
            // and then stores its key as pendingKey so page loads are allowed. A page load updates
            // only if the current key still equals the pendingKey captured at its start.
            if (refresh && key.equals(currentKey)) {

                presenter.updateList(refresh, items);

                this.owner.pendingKey = key;

            } else if (!refresh && currentKey.equals(pendingKey)) {

                presenter.updateList(refresh, items);
            }

            // A result flagged is_fetch_cache updates the list again, whether the key checks above
            // passed or failed.
            if (bundle.containsKey("is_fetch_cache")) {

                presenter.updateList(refresh, items);
            }

            // showData and removeRunning run in every case, whether or not the list was updated.
            presenter.view.showData(items, bundle, refresh);

            PageLoaderManager.removeRunning(this.owner, key);
        }

        @Override
        public final void onError(int code, String msg) {

            final String currentKey = this.owner.loaderKey;

            // Errors reach the state controller under the same key checks as onSuccess.
            if ((refresh && key.equals(this.owner.loaderKey)) || (!refresh && currentKey.equals(pendingKey))) {

                presenter.setState(refresh, code, msg);

                if (!refresh) {

                    // Clearing the index makes checkRunning(false) report no load, so the same
                    // page can be requested again.
                    this.owner.currentPageIndex = null;
                }
            }

            presenter.view.showError(code, msg);

            PageLoaderManager.removeRunning(this.owner, key);
        }
    }
}
