/*
 * Stand-in for the load-more handler of the app's modified pull-to-refresh copy (cube's LoadMoreHandler):
 * a load-more container calls it when the list reaches its end and more pages are expected.
 */
package unnamed;

public interface PageLoader {
    void onLoadMore();
}
