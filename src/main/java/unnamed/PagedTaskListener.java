/*
 * Bundle callback for PagedTask. On success it stores the bundle's page info in the task's page
 * state, then removes the result and page info keys. It forwards the list with what remains of the
 * bundle, and errors are forwarded with the code narrowed to int.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

final class PagedTaskListener implements BaseRequestTask.BundleCallback {

    final PagedTask owner;

    final PagedLoadCallback callback;

    PagedTaskListener(PagedTask pagedTask, PagedLoadCallback loadCallback2) {

        owner = pagedTask;
        callback = loadCallback2;
    }

    @Override
    public final void onSuccess(Bundle bundle) {

        ArrayList arrayList = bundle.getParcelableArrayList("key_bundle_result");

        PageInfo pageInfo = (PageInfo) bundle.getParcelable("key_page_info");

        owner.getPageState().setPageInfo(pageInfo);

        // Both keys are removed only after they are read, so the bundle the callback gets holds
        // only extra data.
        bundle.remove("key_bundle_result");

        bundle.remove("key_page_info");

        callback.onSuccess(arrayList, bundle);
    }

    @Override
    public final void onError(long code, int subCode, String errMsg) {

        callback.onError(Integer.parseInt(String.valueOf(code)), errMsg);
    }
}
