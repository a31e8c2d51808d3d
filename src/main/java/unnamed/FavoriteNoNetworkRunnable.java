/*
 * Delivers a no-network failure to the given host's presenter, calling onFinish first and then
 * onProgress.
 */
package unnamed;

/**
 * Ends the favorite request with code -3 when there is no network, calling onFinish before
 * onResult.
 */
final class FavoriteNoNetworkRunnable implements Runnable {
    final FavoriteHost host;

    FavoriteNoNetworkRunnable(FavoriteHost favoriteHost) {
        this.host = favoriteHost;
    }

    @Override
    public final void run() {
        this.host.presenter.onFinish();
        // The response carries code -3 and its message; the second argument is null.
        this.host.presenter.onProgress(SdkResponse.withCode(-3, "没有网络！"), null);
    }
}
