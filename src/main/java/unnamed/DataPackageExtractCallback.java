/*
 * Drives the visible side of unpacking a game's data package. onStart marks the record as
 * extracting and posts an ongoing progress notification. onProgressPercent updates that same
 * notification and broadcasts progress at most once per whole percent. onFinish handles success
 * and onIndexChanged handles failure. The Notification built in onStart is reused by the later
 * calls, so onStart must come first. Success sets a preference flag, logs a stat, stores a Packet
 * and continues installation. Failure deletes the partly extracted directory, shows a retryable
 * failure notification and marks the record as errored.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.Packet;

import java.io.File;

import jiuyou.gx.R;

/**
 * Holds two records: record is the one passed to install and carries the live state, and
 * storedRecord is the database copy that supplies the file length, ids and paths.
 */
final class DataPackageExtractCallback implements ProgressListener {
    final GamePackageInstaller installer;
    final DownloadRecord record;
    final DownloadRecord storedRecord;
    final int notifyId;
    final File file;
    /**
     * Built in onStart and then changed in place by onProgressPercent, so it stays null until
     * onStart has run.
     */
    private Notification notification;
    /**
     * Keeps the custom layout's values so that each progress step can rebuild the RemoteViews with
     * only the progress and text2 changed.
     */
    private NotificationBuilder progressNotification;
    private double lastProgress;

    DataPackageExtractCallback(GamePackageInstaller installer, DownloadRecord record, DownloadRecord storedRecord, int notifyId, File file) {
        this.installer = installer;
        this.record = record;
        this.storedRecord = storedRecord;
        this.notifyId = notifyId;
        this.file = file;
        // Starting at -1 makes the first threshold (int)-1 + 1 = 0, so the very first report is
        // shown, even at 0%.
        this.lastProgress = -1;
    }

    @Override
    public final void onStart() {
        record.downloadState = DownloadRecord.STATE_EXTRACTING;
        record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
        // Tells listeners over IPC that extraction has started, carrying the record under the key
        // download_record, before any notification work.
        IPCNotificationTransfer.sendNotification("base_biz_package_start_extracting_data_package", "download_record", record);

        progressNotification = new NotificationBuilder(installer.app);
        progressNotification.title = record.appName;
        StringBuffer text1 = new StringBuffer();
        // Shows the stored record's compressed file length in brackets after the extracting text.
        text1.append("数据包解压中...(").append(LockedFileUtils.formatSize(storedRecord.fileLength)).append(")");
        progressNotification.text1 = text1.toString();
        // Shows a determinate bar only, with no action button, network icon or percentage text
        // until the first progress update.
        progressNotification.indeterminateVisibility = View.GONE;
        progressNotification.progressVisibility = View.VISIBLE;
        progressNotification.actionVisibility = View.GONE;
        progressNotification.networkIconVisibility = View.GONE;
        progressNotification.text1Visibility = View.VISIBLE;
        progressNotification.text2Visibility = View.GONE;
        progressNotification.iconRes = R.drawable.icon_notify_install;
        progressNotification.time = ToastUtil.formatTime(System.currentTimeMillis());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(installer.app);
        notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        notificationBuilder.setTicker(record.appName + " 数据包开始解压");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContent(progressNotification.buildRemoteViews());
        notificationBuilder.setContentIntent(ToastUtil.getContentIntent());
        // Ongoing and not auto-cancelled, so the user can't swipe it away while extraction runs;
        // onFinish cancels it and the failure path replaces it through notifyId.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setOngoing(true);
        notification = notificationBuilder.build();

        NotificationHelper.postNotification(notifyId, notification);
    }

    @Override
    public final void onProgressPercent(double percent) {
        // Accepts percent only when it reaches the next whole number after the last shown value.
        // With lastProgress 37.6 the threshold is 38, so 37.9 is dropped and 38.2 is shown as 38.
        // Values above 100 are always ignored.
        if (percent <= 100 && percent >= (int) lastProgress + 1) { // 只有当进度增加1才继续更新
            lastProgress = percent;
            Bundle progressBundle = new Bundle();
            progressBundle.putParcelable("download_record", record);
            progressBundle.putInt("progress", (int) lastProgress);
            progressBundle.putLong("zipFileLength", storedRecord.fileLength);
            IPCNotificationTransfer.sendNotification("base_biz_package_extracting_data_package", progressBundle);

            // Dispatches the state again on every shown step, so observers in this process stay in
            // step with the IPC broadcast.
            record.downloadState = DownloadRecord.STATE_EXTRACTING;
            record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
            DownloadStateHelper.dispatchRecordState(record);

            progressNotification.progress = (int) lastProgress;
            Logger.debug("Pkg#onProgressUpdate tvNotifText1 " + lastProgress, new Object[0]);
            progressNotification.text2 = (int) lastProgress + "%";
            Logger.debug("Pkg#onProgressUpdate tvNotifText2 " + progressNotification.text2, new Object[0]);
            progressNotification.text2Visibility = View.VISIBLE;

            // Puts fresh RemoteViews on the same Notification and reposts it under the same id,
            // which updates it instead of adding a second one; assigning FLAG_NO_CLEAR replaces
            // all earlier flags.
            notification.contentView = progressNotification.buildRemoteViews();
            notification.flags = Notification.FLAG_NO_CLEAR;
            NotificationHelper.postNotification(notifyId, notification);
        }
    }

    /**
     * Success path: cancels the progress notification, records the completion, then hands the
     * record to the normal install flow.
     */
    @Override
    public final void onFinish() {
        /**
         * 移除通知
         */
        NotificationHelper.getNotificationManager().cancel(notifyId);

        SimpleDataManager settings = SettingsManager.getInstance().getPreferences();
        // install reads this per-package flag, and once it is true later installs skip extraction
        // entirely.
        settings.putBoolean("pref_extracted_data_package_" + record.pkgName, true);
        // 安装包数据已经解压

        StatManager.getInstance().recordStatKey("installdpsuccess`" + storedRecord.gameId + "`" + storedRecord.id+"`");

        // 解压成功后获取数据包对应的包名
        long startT = System.currentTimeMillis();
        // Resolves the packet name from the archive path and logs how many milliseconds the lookup
        // took.
        String packetName = ToastUtil.getPacketName(storedRecord.appDestPath);
        Logger.debug("unzip get packetName =" + (System.currentTimeMillis() - startT) + "ms", new Object[0]);
        installer.promptSilentInstall(record);
        Packet packet = new Packet(storedRecord.id, storedRecord.gameId, storedRecord.pkgName,
            storedRecord.appName, packetName, storedRecord.versionUpdateDesc,
            storedRecord.appIconUrl, storedRecord.fileLength);

        // The Packet combines the stored record's fields with the packet name just resolved.
        SingletonRegistry.getInstance(PacketDatabase.class).insertPacket(packet);
    }

    /**
     * Failure path: index 1 is treated as running out of storage, and any other value is reported
     * as a generic extraction failure.
     */
    @Override
    public final void onIndexChanged(int index) {
        // Deletes whatever was extracted under the packet's name in the target directory so that a
        // retry starts clean; this is skipped when the name can't be resolved.
        String packetName = ToastUtil.getPacketName(storedRecord.appDestPath);

        if (packetName != null) {
            File file = new File(this.file, packetName);
            ToastUtil.deleteFile(file, true);
        }

        //提示解压失败
        if (index == 1) {
            // Each branch sets its own error state, notification text, toast and stat suffix, and
            // the retry action is enabled in both.
            record.errorState = DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH;
            installer.showInstallFailedNotification(record.appName + " 数据包解压失败", "数据包解压失败(存储空间不足)", notifyId, record, true);

            ToastUtil.showToastRes(R.string.download_record_error_state_extract_failed_no_space);
            StatManager.getInstance().recordStatKey("installdpfailed`" + storedRecord.gameId + "`" + storedRecord.id+"`ribz");
        } else {
            record.errorState = DownloadRecord.ERROR_STATE_EXTRACT_FAILED;
            installer.showInstallFailedNotification(record.appName + " 数据包解压失败", "数据包解压失败", notifyId, record, true);

            ToastUtil.showToastRes(R.string.download_record_error_state_extract_failed);
            StatManager.getInstance().recordStatKey("installdpfailed`" + storedRecord.gameId + "`" + storedRecord.id+"`wz");
        }

        // Both branches end here: the record moves to STATE_ERROR, observers are told, and the
        // database row gets the same error values install uses when the target directory can't be
        // created.
        record.downloadState = DownloadRecord.STATE_ERROR;
        DownloadStateHelper.dispatchRecordState(record);
        installer.downloadService.updateRecordWithErrorState(record.gameId, record.pkgName, -1, -1, 3, 400);
    }
}
