/*
 * Shows a toast naming the game when a download-task check succeeds. The game name comes from the
 * item wrapper parcelable in the result bundle, and a failed check shows nothing.
 */
package cn.brivovia.hybird.link;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import unnamed.DownloadTask;
import unnamed.ToastUtil;

public class StartDownloadToastListener extends IResultListener {
    final DownloadTask task;

    public StartDownloadToastListener(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("bundle_download_task_check_success")) {
            // Assumes the wrapper parcelable is present whenever the check flag is true.
            ToastUtil.show(((DownLoadItemDataWrapper) bundle.getParcelable("bundle_download_item_data_wrapper")).getGameName() + "启动下载");
        }
    }
}
