/*
 * Runs each favorite operation by building the matching request and calling executeAsync on it.
 * The caller's listener is wrapped in a different forwarding class per operation, but each wrapper
 * passes both callbacks through unchanged.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class FavoriteRepositoryImpl extends FavoriteRepository {
    @Override
    public final void addFavorite(String params, RequestManager.RequestListener callback) {
        new AddFavoriteRequest(params).executeAsync(new ArticleRequestCallback(this, callback));
    }

    @Override
    public final void removeFavorite(String favoriteId, String resourceId, int resourceType, RequestManager.RequestListener callback) {
        new DeleteFavoriteRequest(favoriteId, resourceId, resourceType).executeAsync(new FeedRequestCallback(this, callback));
    }

    @Override
    public final void checkFavorited(String resourceId, int resourceType, RequestManager.RequestListener callback) {
        new CheckFavoritedRequest(resourceId, resourceType).executeAsync(new ThreadRequestCallback(this, callback));
    }
}
