/*
 * Handles a load-more request from the list by fetching the next page, unless the loader manager
 * reports a load already in progress.
 */
package unnamed;

final class LoadMoreListener implements PageLoader {
    final ListPresenter controller;

    LoadMoreListener(ListPresenter controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onLoadMore() {
        Logger.debug("conio onLoadMore", new Object[0]);
        ListPresenter listPresenter = this.controller;
        Logger.debug("conio nextpage: " + PageLoaderManager.loaderKey(listPresenter.loaderManager.loader), new Object[0]);
        // The guard stops duplicate page requests; the footer is set to unfinished and visible
        // before loadPage starts.
        if (!listPresenter.loaderManager.isLoading(false)) {
            listPresenter.stateController.notifyLoadState(false, true);
            listPresenter.loaderManager.loadPage();
        }
    }
}
