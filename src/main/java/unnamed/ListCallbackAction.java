/*
 * Waits for a DownloadSettingsManager callback and, on onFinished, starts the batch download
 * through runMultiDownload with the stored list, activity, callback and flags, the same call
 * BatchStorageDownloadAction uses for a forced download.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

final class ListCallbackAction implements DownloadSettingsManager.Callback {
    final List items;
    final Activity activity;
    final DownloadAssistant.DownloadCallback listener;
    final DownloadFlagSet settings;

    ListCallbackAction(List list, Activity activity, DownloadAssistant.DownloadCallback callback, DownloadFlagSet flags) {
        this.items = list;
        this.activity = activity;
        this.listener = callback;
        this.settings = flags;
    }

    @Override
    public final void onFinished() {
        DownloadAssistant.runMultiDownload(this.items, this.activity, this.listener, this.settings);
    }
}
