/*
 * Bundle callback for a network load whose result is also written to a cache. On success it reads
 * the result list from the bundle and records its page flags on the loader's cursor. It then hands
 * the list to a CacheResultWriteTask on PagedDataLoader.cacheExecutor when both a cache and a list
 * exist. Last, it reports success with a new, empty Bundle, so no extra keys from the task reach
 * the callback.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 加载结果写入缓存的Listener
 */
final class CacheResultListener implements BaseRequestTask.BundleCallback {

    /**
     * loader ref
     */
    final PagedDataLoader loader;

    /**
     * 缓存
     */
    final RequestResultCache cache;

    /**
     * 加载参数
     */
    final RequestParams params;

    /**
     * 数据加载回调
     */
    final PagedLoadCallback callback;

    CacheResultListener(PagedDataLoader pagedDataLoader, RequestResultCache dataCache2, RequestParams requestParams, PagedLoadCallback loadCallback2) {

        loader = pagedDataLoader;
        cache = dataCache2;
        params = requestParams;
        callback = loadCallback2;
    }

    @Override
    public final void onSuccess(Bundle bundle) {

        ArrayList arrayList = bundle.getParcelableArrayList("key_bundle_result");

        loader.getCursor().recordPageFlags(arrayList);

        if (cache != null && arrayList != null) {

            PagedDataLoader.cacheExecutor.execute(new CacheResultWriteTask(this, arrayList));
        }

        callback.onSuccess(arrayList, new Bundle());
    }

    @Override
    public final void onError(long code, int subCode, String message) {

        // The long code is turned into an int through its decimal text; a code outside the int
        // range makes parseInt throw NumberFormatException.
        callback.onError(Integer.parseInt(String.valueOf(code)), message);
    }
}
