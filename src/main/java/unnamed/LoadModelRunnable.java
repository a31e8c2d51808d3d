/*
 * Run through ThreadPools.execute for loadModelInfo. Reads local data, posts any found value with
 * PostLoadRunnable, and starts a fetch when refresh is asked or nothing was found locally.
 */
package unnamed;

import android.util.Log;

final class LoadModelRunnable implements Runnable {
    final AbstractCacheModel model;
    final AbstractCacheModel.ModelLoader loader;
    final String key;
    final boolean refresh;

    LoadModelRunnable(AbstractCacheModel abstractCacheModel, AbstractCacheModel.ModelLoader modelLoader, String str, boolean refresh) {
        this.model = abstractCacheModel;
        this.loader = modelLoader;
        this.key = str;
        this.refresh = refresh;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object loadData = this.loader.loadData();
        boolean hasData = false;
        if (loadData != null) {
            if (this.model.debug) {
                Log.d(this.model.tag, String.format("loadModelInfo # load data from model: %s", this.key));
            }
            ThreadPools.postToMain(new PostLoadRunnable(this, loadData));
            hasData = true;
        }
        // Example: found data with refresh false means no fetch, and found data with refresh true
        // fetches with hasCachedData true; no data always fetches with hasCachedData false.
        if (this.refresh || loadData == null) {
            this.model.fetchModelInfo(this.loader, hasData, this.refresh);
        }
    }
}
