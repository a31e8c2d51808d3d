/*
 * Bundle callback for a network page whose result may be cached. It reads the result list and
 * records its page flags on the loader's cursor. When both a cache and a list exist, it queues a
 * ListenerNotifier on cacheExecutor to store the list. It then forwards the list with the original
 * bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 网络加载结果
 */
final class NetworkResultListener implements BaseRequestTask.BundleCallback {

    /**
     * loader ref
     */
    final PagedDataLoader loader;

    /**
     * 缓存使用
     */
    final RequestResultCache cache;

    /**
     * 请求参数
     */
    final RequestParams params;

    /**
     * 回调接口
     */
    final PagedLoadCallback callback;

    NetworkResultListener(PagedDataLoader pagedDataLoader, RequestResultCache dataCache2, RequestParams requestParams, PagedLoadCallback loadCallback2) {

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

            PagedDataLoader.cacheExecutor.execute(new ListenerNotifier(this, arrayList));
        }

        this.callback.onSuccess(arrayList, bundle);
    }

    @Override
    public final void onError(long code, int subCode, String message) {

        // The long code is narrowed to int through its decimal text; a value outside the int range
        // makes parseInt throw NumberFormatException.
        callback.onError(Integer.parseInt(String.valueOf(code)), message);
    }
}
