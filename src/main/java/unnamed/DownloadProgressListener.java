package unnamed;

import cn.brivovia.gamemanager.system.service.UpgradeService;

import jiuyou.gx.R;

/**
 * Maps download bytes to the upgrade service's progress notification.
 */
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

            UpgradeService.setDownloadProgress(owner.service, current);
            // Speed, elapsed and remaining are zeroed and not shown as real values.
            UpgradeService.getProgressNotifier(owner.service).speed = 0;
            UpgradeService.getProgressNotifier(owner.service).elapsed = 0;
            UpgradeService.getProgressNotifier(owner.service).remaining = 0;

            // Multiplying before dividing keeps precision, e.g. 512 of 2048 bytes gives 25.
            int progress = (int) ((100 * cur) / total);
            UpgradeService.getProgressNotifier(owner.service).progress = progress;
            UpgradeService.getProgressNotifier(owner.service).progressText = ToastUtil.formatProgress(progress);
            UpgradeService.getProgressNotifier(owner.service).statusText = "下载中";

            UpgradeService.getNotification(owner.service).icon = R.drawable.notification_icon;
            UpgradeService.getNotification(owner.service).contentView = UpgradeService.getProgressNotifier(owner.service).buildContentView();
            NotificationHelper.notify2(0, UpgradeService.getNotification(owner.service));
            return;
        }

        // With an unknown total only kilobytes received are reported, e.g. 5120 bytes gives "5".
        UpgradeService.DownloadTask.reportProgress(owner, new String[]{String.valueOf(cur / 1024)});
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError() {
    }
}
