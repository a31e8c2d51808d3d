/*
 * Bundle callback that records the result list's page flags on the loader's cursor and forwards
 * the list with the original bundle. Any extra keys the task put in the bundle therefore reach the
 * callback. Errors are forwarded with the long code narrowed to int through its decimal text.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * 请求结果回调
 */
final class CachedResultListener implements BaseRequestTask.BundleCallback {

    /**
     * loader ref
     */
    final PagedDataLoader loader;

    /**
     * 回调
     */
    final PagedLoadCallback callback;

    CachedResultListener(PagedDataLoader pagedDataLoader, PagedLoadCallback loadCallback2) {

        loader = pagedDataLoader;
        callback = loadCallback2;
    }

    @Override
    public final void onSuccess(Bundle bundle) {

        ArrayList arrayList = bundle.getParcelableArrayList("key_bundle_result");

        loader.getCursor().recordPageFlags(arrayList);

        callback.onSuccess(arrayList, bundle);
    }

    @Override
    public final void onError(long code, int subCode, String message) {

        callback.onError(Integer.parseInt(String.valueOf(code)), message);
    }
}
