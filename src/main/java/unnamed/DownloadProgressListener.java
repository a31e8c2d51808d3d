/*
 * Receives download callbacks for UpgradeService.DownloadTask and refreshes the service's progress
 * notification when the total size is known. It throttles refreshes by keeping the time of the
 * last refresh in the service through setDownloadProgress. When the total is unknown it hands the
 * downloaded kilobytes to the task instead. The progress notifier's fields must all be set before
 * buildRemoteViews, because that call reads them to build the notification's content view.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.system.service.UpgradeService;

import jiuyou.gx.R;

public final class DownloadProgressListener implements GzipHttpUtil.DownloadListener {
    final UpgradeService.DownloadTask owner;

    public DownloadProgressListener(UpgradeService.DownloadTask task) {
        this.owner = task;
    }

    @Override
    public final void onProgress(long cur, long total) {
        if (total > 0) {
            long current = System.currentTimeMillis();
            // refresh the notification at most every 500 ms
            if (!(0 == UpgradeService.getDownloadProgress(owner.service) || current - UpgradeService.getDownloadProgress(owner.service) > 500L)) {
                return;
            }

            // Recording the time before building the view means the next 500 ms of callbacks are
            // dropped even if posting fails.
            UpgradeService.setDownloadProgress(owner.service, current);
            // Both text lines and the progress bar are shown.
            UpgradeService.getProgressNotifier(owner.service).text1Visibility = View.VISIBLE;
            UpgradeService.getProgressNotifier(owner.service).text2Visibility = View.VISIBLE;
            UpgradeService.getProgressNotifier(owner.service).progressVisibility = View.VISIBLE;

            // For example, cur 300 and total 1200 give 100*300/1200 = 25.
            int progress = (int) ((100 * cur) / total);
            UpgradeService.getProgressNotifier(owner.service).progress = progress;
            UpgradeService.getProgressNotifier(owner.service).text1 = ToastUtil.formatProgress(progress);
            UpgradeService.getProgressNotifier(owner.service).text2 = "下载中";

            UpgradeService.getNotification(owner.service).icon = R.drawable.notification_icon;
            UpgradeService.getNotification(owner.service).contentView = UpgradeService.getProgressNotifier(owner.service).buildRemoteViews();
            // Each refresh posts with id 0 and the same notification object.
            NotificationHelper.postNotification(0, UpgradeService.getNotification(owner.service));
            return;
        }

        // With no known total only a byte count is available, so 5120 bytes are passed on as the
        // string "5".
        UpgradeService.DownloadTask.dispatchProgress(owner, new String[]{String.valueOf(cur / 1024)});
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError() {
    }
}
