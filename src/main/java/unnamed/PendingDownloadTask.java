/*
 * Holds the arguments of a single startDownload call while the download-path prompt is open. When
 * the prompt's continue button calls onFinished, it dispatches the download with the same values,
 * including the original DownloadFlagSet.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class PendingDownloadTask implements DownloadSettingsManager.Callback {
    final DownLoadItemDataWrapper wrapper;
    final boolean addToQueue;
    final DownloadAssistant.DownloadCallback callback;
    final Activity activity;
    /**
     * The DownloadFlagSet created in startDownload, passed through unchanged.
     */
    final DownloadFlagSet state;

    PendingDownloadTask(DownLoadItemDataWrapper downLoadItemDataWrapper, boolean addQueue, DownloadAssistant.DownloadCallback dOnloadCallback, Activity activity, DownloadFlagSet downloadFlagSet) {
        wrapper = downLoadItemDataWrapper;
        this.addToQueue = addQueue;
        this.callback = dOnloadCallback;
        this.activity = activity;
        this.state = downloadFlagSet;
    }

    @Override
    public final void onFinished() {
        DownloadAssistant.dispatchDownload(this.wrapper, this.addToQueue, this.callback, this.activity, this.state);
    }
}
