/*
 * Stand-in for the load-more UI handler of the app's modified pull-to-refresh copy (cube's LoadMoreUIHandler):
 * the footer that shows what a load-more container is doing.
 */
package unnamed;

public interface LoadMoreHandler {
    void onLoading();

    void onLoadFinish(boolean emptyResult, boolean hasMore);

    void onWaitToLoadMore();

    void onLoadError();
}
