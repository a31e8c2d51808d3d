/*
 * Adapts DownloadAssistant's callback for a single download to the caller's IResultListener. Each
 * outcome sends one new Bundle carrying the item wrapper and bundle_download_task_check_success,
 * set to true on success and false on failure, so the caller tells outcomes apart by that flag.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class SingleDownloadCallback implements DownloadAssistant.DownloadCallback {
    final DownloadController controller;
    final IResultListener resultListener;

    SingleDownloadCallback(DownloadController controller, IResultListener resultListener) {
        this.controller = controller;
        this.resultListener = resultListener;
    }

    @Override
    public final void onDownloadSucceeded(DownLoadItemDataWrapper mDownLoadItemDataWrapper) {
        // A null listener means the caller wanted no result, and the outcome is ignored.
        if (this.resultListener != null) {
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelable("bundle_download_item_data_wrapper",
                    mDownLoadItemDataWrapper);
            resultBundle.putBoolean("bundle_download_task_check_success", true);
            this.resultListener.onResult(resultBundle);
        }
    }

    @Override
    public final void onDownloadFailed(DownLoadItemDataWrapper mDownLoadItemDataWrapper) {
        if (this.resultListener != null) {
            // The failure path uses the same keys as success, differing only in the flag value.
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelable("bundle_download_item_data_wrapper",
                    mDownLoadItemDataWrapper);
            resultBundle.putBoolean("bundle_download_task_check_success", false);
            this.resultListener.onResult(resultBundle);
        }
    }
}
