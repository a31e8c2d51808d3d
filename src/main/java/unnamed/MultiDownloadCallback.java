/*
 * Adapts DownloadAssistant's callback for multi-app downloads to the framework's IResultListener.
 * Each outcome becomes a new Bundle holding the item wrapper and
 * bundle_download_task_check_success, which is true on success and false on failure.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class MultiDownloadCallback implements DownloadAssistant.DownloadCallback {
    final DownloadController controller;
    final IResultListener resultListener;

    MultiDownloadCallback(DownloadController controller, IResultListener resultListener) {
        this.controller = controller;
        this.resultListener = resultListener;
    }

    @Override
    public final void onDownloadSucceeded(DownLoadItemDataWrapper mDownLoadItemDataWrapper) {
        // With a null listener both outcomes are dropped without error.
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
            // A fresh Bundle per call, so results for different items never share a bundle.
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelable("bundle_download_item_data_wrapper",
                    mDownLoadItemDataWrapper);
            resultBundle.putBoolean("bundle_download_task_check_success", false);
            this.resultListener.onResult(resultBundle);
        }
    }
}
