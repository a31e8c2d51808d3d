/*
 * Installs downloaded game packages. install picks one path per record: direct installation,
 * data-package extraction followed by installation, or an error toast or notification. Extractions
 * and silent installs are posted to one background MessageThread so they run one at a time, while
 * prompts and checks go to the shared thread pool. promptSilentInstall and startInstall then
 * choose between a silent install with its own notification and the system installer, which is
 * reached by an IPC message with a direct fallback. A record's notifications share one id built
 * from its game id and package name, so each stage replaces the previous one.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.message.IPCMessageTransfer;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.io.File;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

public class GamePackageInstaller {

    /**
     * Must be volatile for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private static volatile GamePackageInstaller instance = null;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each building one and starting two queue threads.
     */
    public static GamePackageInstaller getInstance() {
        if (GamePackageInstaller.instance == null) {
            synchronized (GamePackageInstaller.class) {
                if (GamePackageInstaller.instance == null) {
                    GamePackageInstaller.instance = new GamePackageInstaller();
                }
            }
        }
        return GamePackageInstaller.instance;
    }

    /**
     * A single worker thread: work posted here runs in order, which keeps extractions and silent
     * installs from overlapping.
     */
    private MessageThread taskQueue;

    public BrivoViaClientApplication app;
    /**
     * Records with a silent install in flight, keyed by game id, so a repeat for the same game
     * overwrites the earlier entry instead of adding one.
     */
    private Map<Integer, DownloadRecord> installingRecords = new ConcurrentHashMap<>(16, 0.9f, 1);

    /**
     * Records currently being extracted, keyed by game id; install adds them and ExtractFinishTask
     * removes them once extraction returns.
     */
    Map<Integer, DownloadRecord> extractingRecords = new ConcurrentHashMap<>(16, 0.9f, 1);

    DownloadDatabase downloadService;

    /**
     * Starts the queue thread here, so posting is valid as soon as getInstance returns.
     */
    private GamePackageInstaller() {
        this.app = BrivoViaClientApplication.getInstance();
        this.downloadService = SingletonRegistry.getInstance(DownloadDatabase.class);
        this.taskQueue = new MessageThread();
        taskQueue.start();
    }

    /**
     * 静默安装
     *
     * @param path   软件包路径
     * @param result 返回结果处理
     */
    public final void silentInstallByPath(String path, SilentInstallResultCallback result) {
        // Only queues the work, and the result arrives later through the callback once the queue
        // thread reaches it.
        taskQueue.post(new SilentInstallByPathTask(this, path, result));
    }

    /**
     * 对下载完成之后的download_record进行安装操作
     */
    public final void install(DownloadRecord downloadRecord) {
        // A null record is ignored, with no notification or stat.
        if (downloadRecord == null) {
            return;
        }

        // 数据目录下的安装包需要先修改权限
        if (!TextUtils.isEmpty(downloadRecord.appDestPath)
            && downloadRecord.appDestPath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            // Makes packages under the data directory readable by all users, not only the owner;
            // if that fails it is only logged and installation goes on.
            try {
                File apkFile = new File(downloadRecord.appDestPath);
                if (!apkFile.setReadable(true, false)) {
                    Logger.warn("setReadable failed: " + downloadRecord.appDestPath);
                }
            } catch (SecurityException e) {
                Logger.warn(e.toString());
            }
        }

        // The stored record, found by game id and package name, decides whether this download has
        // a data package to extract.
        DownloadRecord dbDownloadRecord = downloadService.getPacketRecord(downloadRecord.gameId, downloadRecord.pkgName);
        // 如果找不到对应的下载记录，直接进入安装
        if (dbDownloadRecord == null) {
            // With no stored record the download is treated as a plain package and installed
            // directly.
            promptSilentInstall(downloadRecord);
        } else {

            SimpleDataManager settings = SettingsManager.getInstance().getPreferences();
            // DataPackageExtractCallback.onFinish sets this after a successful extraction; once it
            // is true, reinstalls skip extraction.
            boolean extractedPackage = settings.getBoolean("pref_extracted_data_package_" + downloadRecord.pkgName, false);
            if (extractedPackage) {
                // 该游戏已成功解压过一次，再次安装的话直接安装
                promptSilentInstall(downloadRecord);
            } else {
                // 根据数据库中相应的下载记录判断数据包状态
                if (dbDownloadRecord.downloadState != DownloadRecord.STATE_COMPLETE) {
                    // 下载未完成，报数据不完整
                    DownloadStatReporter.reportInstallStat(downloadRecord, 6);
                    // An incomplete data package reports stat code 6 and shows a toast; nothing is
                    // extracted or installed.
                    ToastUtil.showToast("请下载完\"" + dbDownloadRecord.appName + "\"之后再尝试安装.");
                } else {
                    // 已经完成，数据包需要解压到SD卡
                    if (!ToastUtil.isSdCardAvailable()) {
                        // SD不可用 报SD不可用
                        DownloadStatReporter.reportInstallStat(downloadRecord, 7);
                        // With no SD card it reports stat code 7 and shows a toast, again stopping
                        // before any extraction.
                        ToastUtil.showToast("此游戏包含数据包,数据包需要安装到SD卡,请装入SD卡后重试.");
                    } else {
                        // installSilently and clearInstallingState use the same id, so this
                        // record's extraction, install and error notifications replace one
                        // another.
                        int notifyId = AppUtils.joinIdAndName(downloadRecord.gameId, downloadRecord.pkgName).hashCode();

                        // 解压目标路径
                        File dataPkgDestPath = new File(dbDownloadRecord.versionUpdateDesc);

                        // Uses the stored record's versionUpdateDesc as the extraction directory.
                        // That directory must exist or be creatable; otherwise the record is
                        // marked failed and a retryable notification shows the path.
                        if (!dataPkgDestPath.exists() && !dataPkgDestPath.mkdirs()) {
                            // 创建失败，则报错
                            downloadRecord.downloadState = DownloadRecord.STATE_ERROR;
                            downloadRecord.errorState = DownloadRecord.ERROR_STATE_EXTRACT_FAILED;
                            DownloadStateHelper.dispatchRecordState(downloadRecord);
                            downloadService.updateRecordWithErrorState(downloadRecord.gameId, downloadRecord.pkgName,
                                -1, -1, 3, 400);
                            showInstallFailedNotification(downloadRecord.appName + " 数据包解压失败", dbDownloadRecord.versionUpdateDesc + " 不存在", notifyId, downloadRecord, true);

                            StatManager.getInstance().recordStatKey("installdpfailed`" + dbDownloadRecord.gameId + "`" + dbDownloadRecord.id+"`bcz");
                        } else {
                            // 解压数据包
                            downloadRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                            downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                            DownloadStateHelper.dispatchRecordState(downloadRecord);
                            // Marks the record as extracting and saves it before the task is
                            // queued, so the UI shows the wait even if other extractions are ahead
                            // in the queue.
                            downloadService.updateRecord(downloadRecord.gameId, downloadRecord.pkgName, -1, -1, 6);
                            DataPackageExtractCallback callback = new DataPackageExtractCallback(this, downloadRecord, dbDownloadRecord, notifyId, dataPkgDestPath);
                            // Registered before posting, so the record counts as extracting from
                            // this point on; ExtractFinishTask removes it.
                            extractingRecords.put(dbDownloadRecord.gameId, dbDownloadRecord);
                            // 串行解压
                            taskQueue.post(new ExtractFinishTask(this, dbDownloadRecord, dataPkgDestPath, callback));
                        }

                    }
                }
            }

        }
    }

    /**
     * 展示安装失败通知
     */
    public final void showInstallFailedNotification(String ticker, String content, int hID, DownloadRecord downloadRecord, boolean hasError) {
        // Builds a static failure notification with no progress bar and one line of text; when
        // hasError is true it also adds a 重试 button whose intent carries action 5 with the
        // record's game id and package name.
        NotificationBuilder notificationBuilder = new NotificationBuilder(app);
        notificationBuilder.title = downloadRecord.appName;
        notificationBuilder.text1 = content;
        notificationBuilder.progressVisibility = View.GONE;
        notificationBuilder.indeterminateVisibility = View.GONE;
        notificationBuilder.networkIconVisibility = View.GONE;
        notificationBuilder.text1Visibility = View.VISIBLE;
        notificationBuilder.text2Visibility = View.GONE;
        if (hasError) {
            notificationBuilder.actionVisibility = View.VISIBLE;
            notificationBuilder.actionText = "重试";
            notificationBuilder.createActionIntent(5, downloadRecord.gameId, downloadRecord.pkgName);
        } else {
            notificationBuilder.actionVisibility = View.GONE;
        }
        notificationBuilder.time = ToastUtil.formatTime(System.currentTimeMillis());
        notificationBuilder.iconRes = R.drawable.icon_notify_install;

        NotificationCompat.Builder notification = new NotificationCompat.Builder(app);
        notification.setSmallIcon(R.drawable.notification_icon);
        notification.setTicker(ticker);
        notification.setWhen(System.currentTimeMillis());
        notification.setContent(notificationBuilder.buildRemoteViews());
        notification.setContentIntent(ToastUtil.getContentIntent());
        // Auto-cancels so that tapping dismisses it; posting under hID replaces any progress
        // notification already shown with that id.
        notification.setAutoCancel(true);

        NotificationHelper.postNotification(hID, notification.build());
    }

    /**
     * 提示对应的游戏安装操作
     */
    final void promptSilentInstall(DownloadRecord downloadRecord) {
        // Only the first call prompts: pref_slient_prompt is set before SilentInstallPromptTask is
        // queued, so a later install goes straight to startInstall instead of prompting again.
        SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
        if (!simpleDataManager.getBoolean("pref_slient_prompt", false)) {
            simpleDataManager.putBoolean("pref_slient_prompt", true);
            ThreadPools.execute(new SilentInstallPromptTask(this, downloadRecord));
        } else {
            startInstall(downloadRecord);
        }
    }

    /**
     * 开始安装
     */
    final void startInstall(DownloadRecord record) {
        // With silent_install on, a package that isn't installed yet is installed silently at once
        // (stat 2), and an installed one goes to SilentInstallCheckTask on the thread pool.
        // Otherwise it reports stat 1 and uses the system installer with signature checking.
        SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
        if (simpleDataManager.getBoolean("silent_install", false)) {
            InstalledGameInfo installedGame = InstalledGamesCache.getInstance().getInstalledGame(record.pkgName);
            if (installedGame == null) {
                DownloadStatReporter.reportInstallStat(record, 2);

                installSilently(record);
            } else {
                ThreadPools.execute(new SilentInstallCheckTask(this, record, installedGame));
            }
        } else {
            DownloadStatReporter.reportInstallStat(record, 1);
            clearInstallingState(record, true);
        }
    }


    final void installSilently(DownloadRecord downloadRecord) {
        // The broadcast, the database update to state 5 and the indeterminate notification all
        // happen before the work is queued, so observers see the install start straight away.
        IPCNotificationTransfer.sendNotification("base_biz_package_start_silent_install", "download_record", downloadRecord);

        downloadService.updateRecord(downloadRecord.gameId, downloadRecord.pkgName, -1, -1, 5);

        int hID = AppUtils.joinIdAndName(downloadRecord.gameId, downloadRecord.pkgName).hashCode();
        NotificationBuilder notificationBuilder = new NotificationBuilder(app);
        notificationBuilder.title = downloadRecord.appName;
        notificationBuilder.text1 = "安装中...";
        notificationBuilder.indeterminateVisibility = View.VISIBLE;
        notificationBuilder.progressVisibility = View.INVISIBLE;
        notificationBuilder.actionVisibility = View.GONE;
        notificationBuilder.networkIconVisibility = View.GONE;
        notificationBuilder.text1Visibility = View.VISIBLE;
        notificationBuilder.text2Visibility = View.GONE;
        notificationBuilder.time = ToastUtil.formatTime(System.currentTimeMillis());
        notificationBuilder.iconRes = R.drawable.icon_notify_install;

        NotificationCompat.Builder notification = new NotificationCompat.Builder(app);
        notification.setSmallIcon(R.drawable.notification_icon);
        notification.setTicker(downloadRecord.appName + " 开始安装");
        notification.setWhen(System.currentTimeMillis());
        notification.setContent(notificationBuilder.buildRemoteViews());
        notification.setContentIntent(ToastUtil.getContentIntent());
        notification.setAutoCancel(true);
        NotificationHelper.postNotification(hID, notification.build());

        // The callback is given the notification id and the record, and the record is registered
        // as installing before the job is queued.
        SilentInstallResultCallback result = new InstallResultCallback(this, hID, downloadRecord);
        installingRecords.put(downloadRecord.gameId, downloadRecord);
        silentInstallByPath(downloadRecord.appDestPath, result);
    }

    /**
     * 清理安装中状态
     */
    private void clearInstallingState(DownloadRecord downloadRecord, boolean changeRecord) {
        // Clears the installing or extracting state: it broadcasts, sets database state 3 and
        // removes the record's notification, then passes the record to the system installer with
        // changeRecord as the checkSign flag.
        IPCNotificationTransfer.sendNotification("base_biz_package_clear_installing_or_extracting_state",
            "download_record", downloadRecord);

        downloadService.updateRecord(downloadRecord.gameId, downloadRecord.pkgName, -1, -1, 3);
        NotificationHelper.getNotificationManager().cancel(AppUtils.joinIdAndName(downloadRecord.gameId, downloadRecord.pkgName).hashCode());
        installWithSystemInstaller(downloadRecord, changeRecord);

    }

    /**
     * Asks an activity over IPC to run the system installer, passing should_check_sign and a
     * starting sign_matched_check_result of -1. A false return leads to the fallback here: an
     * installed package goes through DeleteApkTask on the thread pool, and otherwise the package
     * file is opened with the installer directly.
     */
    final void installWithSystemInstaller(DownloadRecord downloadRecord, boolean checkSign) {
        Bundle params = new Bundle();
        params.putParcelable("download_record", downloadRecord);
        params.putBoolean("should_check_sign", checkSign);
        params.putInt("sign_matched_check_result", -1);
        boolean result = IPCMessageTransfer.sendMessage("base_biz_use_system_installer_in_activity", params);
        if (!result) {
            InstalledGameInfo installedGame = InstalledGamesCache.getInstance().getInstalledGame(downloadRecord.pkgName);
            if (installedGame != null) {
                ThreadPools.execute(new DeleteApkTask(this, checkSign, installedGame, downloadRecord));
            } else {
                // 直接安装系统包
                AppNavigator.installApk(app, downloadRecord.appDestPath);
            }
        }
    }
}
