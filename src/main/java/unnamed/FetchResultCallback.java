/*
 * Carries a key and the hasCachedData and refresh flags from fetchModelInfo to the loader's
 * answer. It passes the result, which may be null, to handleFetchResult on whatever thread the
 * loader calls back on.
 */
package unnamed;

import android.util.Log;

final class FetchResultCallback implements AbstractCacheModel.ModelLoader.ResultCallback {
    final AbstractCacheModel model;
    final String key;
    final boolean hasCachedData;
    final boolean refresh;

    FetchResultCallback(AbstractCacheModel abstractCacheModel, String key, boolean hasCachedData, boolean refresh) {
        this.model = abstractCacheModel;
        this.key = key;
        this.hasCachedData = hasCachedData;
        this.refresh = refresh;
    }

    @Override
    public final void onResult(Object result) {
        if (this.model.debug) {
            Log.d(this.model.tag, String.format("fetchModelInfo # req %s -- onResult --> is null ? %s", this.key, Boolean.valueOf(result == null)));
        }
        this.model.handleFetchResult(this.key, this.hasCachedData, this.refresh, result);
    }
}
