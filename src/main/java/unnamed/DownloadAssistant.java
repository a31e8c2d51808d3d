/*
 * Entry points for starting, stopping, resuming and deleting game downloads. A single or batch
 * start first clears each item's download path and may wait on a download-path prompt. Dispatch
 * then lets an old-version prompt intercept a single item, falls back to the configured download
 * directory and routes queued or batch items through a storage check action, while direct items
 * are saved at once. Saving writes each record to the download database and sends it to
 * DownloadExecutor over IPC. Stop, resume and delete-task requests go over IPC from the main
 * process, and other processes call the running DownloadService directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public final class DownloadAssistant {

    /**
     * Matches "/sdcard" with any number of leading "/mnt" segments, ignoring case, so "/sdcard",
     * "/mnt/sdcard" and "/MNT/SDCard" all match; find() also matches it inside a longer path.
     */
    public static final Pattern SD_CARD_PATH_PATTERN = Pattern.compile("(?:/mnt)*/sdcard", Pattern.CASE_INSENSITIVE);

    /**
     * Tells the caller whether starting a download worked. In the single-item path, success fires
     * after the records are saved and failure fires when saving or start-up throws.
     */
    public interface DownloadCallback {

        void onDownloadSucceeded(DownLoadItemDataWrapper downLoadItemDataWrapper);

        void onDownloadFailed(DownLoadItemDataWrapper downLoadItemDataWrapper);
    }

    // 1: custom path applied, 2: not enough space on custom path, 3: no usable custom path
    static int checkCustomDownloadPath(Context context, DownLoadItemDataWrapper wrapper) {
        // Starts at 3 and only becomes 1 when the path is non-empty, has room for the file size
        // and is writable. A non-empty path with enough space that can't be written still returns
        // 3, and the wrapper's path is changed only in the 1 case.
        int result = 3;
        String customPath = AdManager.getDownloadDir(context);
        if (!TextUtils.isEmpty(customPath)) {
            if (!ToastUtil.hasEnoughSpace(customPath, wrapper.getFileSize())) {
                result = 2;
            } else if (AdManager.canWriteToDir(customPath)) {
                wrapper.downloadPath = customPath;
                result = 1;
            }
        }
        return result;
    }

    /**
     * Starts one item without queueing; records that save are sent to the executor with add_queue
     * false.
     */
    static void performDownloadDirectly(DownLoadItemDataWrapper wrapper, DownloadCallback callback) {
        performDownload(wrapper, callback, false);
    }

    /**
     * Saves each wrapper on its own, so one failure doesn't stop the rest. A failing item gets a
     * toast and an error stat key but no onDownloadFailed call, and the callback here is called
     * without a null check. Only items that saved go into the GameInfo list, which is submitted
     * once after the loop, even when it is empty.
     */
    static void performMultiDownload(List<DownLoadItemDataWrapper> wrappers, DownloadCallback callback, boolean addQueue) {
        ArrayList<GameInfo> gameInfos = new ArrayList<>();
        for (DownLoadItemDataWrapper wrapper : wrappers) {
            try {
                saveDownloadRecords(wrapper, addQueue);
                callback.onDownloadSucceeded(wrapper);
                GameInfo info = new GameInfo();
                info.gameId = wrapper.getGameId();
                info.pkgName = wrapper.getPkgName();
                gameInfos.add(info);
            } catch (Exception e) {
                ToastUtil.showToast("启动下载任务失败.");
                StatManager.getInstance().recordStatKey("btn_down_error`" + wrapper.toString() + "`" + e.getMessage() + "`");
            }
        }
        ThreadPools.execute(new ListSubmitTask(gameInfos));
    }

    static void runMultiDownload(List<DownLoadItemDataWrapper> dataWrappers,
                                 Activity activity,
                                 DownloadCallback dOnloadCallback,
                                 DownloadFlagSet downloadFlagSet) {
        // Skips the path clearing and the path prompt that startMultiDownload does, and dispatches
        // with the caller's flag set.
        dispatchMultiDownload(dataWrappers, activity, dOnloadCallback, downloadFlagSet);
    }

    /**
     * Does nothing for a null record. Otherwise it removes the record and any packet record,
     * reports stats that differ for finished and unfinished downloads, and broadcasts the
     * package's install state. It also drops the extracted-data preference and, unless keepFiles
     * is set, deletes the icon and the downloaded files.
     */
    static void deleteRecord(DownloadRecord record, boolean keepFiles) {
        if (record != null) {
            DownloadDatabase db = SingletonRegistry.getInstance(DownloadDatabase.class);
            // Read before the main row is deleted; its id and destination path are used by the
            // later delete calls.
            DownloadRecord packetRecord = db.getPacketRecord(record.gameId, record.pkgName);
            db.deleteRecord(record.gameId, record.pkgName);
            if (packetRecord != null) {
                db.deleteRecordById(packetRecord.id);
            }
            // Unfinished downloads report progress stats and tell DownloadManager about the
            // deleted task. Finished ones only record one stat key.
            if (record.downloadState != DownloadRecord.STATE_COMPLETE) {
                try {
                    // Per the log message below, stats holds time consumed, downloaded bytes and
                    // file length at indices 0, 1 and 2. The stat key lists them in reverse, so
                    // {1200, 500, 2000} gives 2000_500_1200.
                    long[] stats = DownloadManager.loadTaskStats(record.appDestPath);
                    if (stats != null) {
                        StatManager.getInstance().recordStatKey(String.format("btn_delete`wdyx_qbyx_pp`%d`%d_%d_%d", Integer.valueOf(record.gameId),
                                Long.valueOf(stats[2]), Long.valueOf(stats[1]), Long.valueOf(stats[0])));
                        Logger.debug("Download#deleted unfinished download task, time consumed: %d, downloaded: %d, file length: %d",
                                Long.valueOf(stats[0]), Long.valueOf(stats[1]), Long.valueOf(stats[2]));
                    } else {
                        // With no stored stats, the triple is reported as zeros.
                        StatManager.getInstance().recordStatKey(String.format("btn_delete`wdyx_qbyx_pp`%d`0_0_0", Integer.valueOf(record.gameId)));
                    }
                    StatManager.getInstance().recordStatKey("btn_deleteapktask`a`" + record.gameId + "`");
                    if (packetRecord != null) {
                        StatManager.getInstance().recordStatKey("btn_deletedp`a`" + record.gameId + "`" + record.id);
                    }
                } catch (Exception e) {
                    // A stat failure is only logged, so reportDeleteTask and the rest of the
                    // cleanup still run.
                    Logger.warn(e);
                }
                DownloadManager.reportDeleteTask(record);
            } else {
                StatManager.getInstance().recordStatKey("btn_deleteapk`wdyx_qbyx_pp`" + record.gameId + "`");
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("download_record", record);
            // Example: an installed versionCode of 5 against a record with 7 gives "301". An equal
            // or higher installed version gives "300", and no install gives "0".
            InstalledGameInfo installedInfo = InstalledGamesCache.getInstance().getInstalledGame(record.pkgName);
            // 301: an older version is installed, 300: installed, 0: not installed
            String state = installedInfo != null ? installedInfo.versionCode < record.versionCode ? "301" : "300" : "0";
            bundle.putInt("gameId", record.gameId);
            bundle.putString("pkgName", record.pkgName);
            bundle.putString("state", state);
            bundle.putString("data", "{}");
            IPCNotificationTransfer.sendNotification("base_biz_webview_pkg_states_change", bundle);
            SettingsManager.getInstance().getPreferences().remove("pref_extracted_data_package_" + record.pkgName);
            // With keepFiles true the database rows are still removed, but the icon, the download
            // files and the packet files stay on disk.
            if (!keepFiles) {
                ToastUtil.deleteFile(record.appIconDestPath);
                DownloadManager.deleteDownloadFiles(record.appDestPath);
                if (packetRecord != null) {
                    DownloadManager.deleteDownloadFiles(packetRecord.appDestPath);
                }
            }
        }
    }

    /**
     * Same as performDownloadDirectly, but records that save are sent to the executor with
     * add_queue true.
     */
    static void performQueuedDownload(DownLoadItemDataWrapper wrapper, DownloadCallback callback) {
        performDownload(wrapper, callback, true);
    }

    /**
     * Clears the wrapper's path so dispatch fills in the configured download directory. When the
     * root directory still needs setting up, the arguments are held in a PendingDownloadTask and
     * dispatched only if the user picks continue on the path prompt, with the same
     * DownloadFlagSet.
     */
    public static void startDownload(DownLoadItemDataWrapper downLoadItemDataWrapper, boolean addQueue, DownloadCallback dOnloadCallback, Activity activity) {
        if (downLoadItemDataWrapper != null) {
            downLoadItemDataWrapper.downloadPath = "";
        }
        final DownloadFlagSet downloadFlagSet = new DownloadFlagSet();
        if (DownloadSettingsManager.getInstance().needsRootDirSetup()) {
            showDownloadPathDialog(new PendingDownloadTask(downLoadItemDataWrapper, addQueue, dOnloadCallback, activity, downloadFlagSet));
        } else {
            dispatchDownload(downLoadItemDataWrapper, addQueue, dOnloadCallback, activity, downloadFlagSet);
        }
    }

    /**
     * Reports the add-task stat on every call, including calls that stop at the old-version prompt
     * and the later re-dispatch. When that prompt is shown, it returns without starting anything;
     * the prompt's listener clears the old flag and calls back in here.
     */
    static void dispatchDownload(DownLoadItemDataWrapper downLoadItemDataWrapper, boolean addQueue, DownloadCallback dOnloadCallback, Activity activity, DownloadFlagSet downloadFlagSet) {
        // 统计
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserAction", "AddDownload");
        DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, params);

        if (!showOldApkDialog(downLoadItemDataWrapper, addQueue, dOnloadCallback, activity)) {
            // Only fills an empty path, so a path already set on the wrapper is kept.
            if (TextUtils.isEmpty(downLoadItemDataWrapper.downloadPath)) {
                downLoadItemDataWrapper.downloadPath = AdManager.getDownloadDir(BrivoViaClientApplication.getInstance());
            }
            Logger.info("DownloadAssistant# set download path : " + downLoadItemDataWrapper.downloadPath);
            // Queued downloads go through SingleStorageDownloadAction.checkDownload. Direct ones
            // skip that check and are saved right away with addQueue false.
            if (addQueue) {
                new SingleStorageDownloadAction(activity, dOnloadCallback, downLoadItemDataWrapper, downloadFlagSet, downLoadItemDataWrapper, dOnloadCallback, addQueue, activity, downloadFlagSet).checkDownload();
            } else {
                performDownload(downLoadItemDataWrapper, dOnloadCallback, false);
            }


        }
    }

    /**
     * Records are saved and handed to the executor first, then the success callback runs, then
     * game info is submitted on a pool thread. An exception in any of these steps leads to a
     * failure callback, a toast and an error stat key.
     */
    private static void performDownload(DownLoadItemDataWrapper wrapper, DownloadCallback callback, boolean addQueue) {
        try {
            // A download placed under the app's private files directory records an extra event,
            // tagged "w" on Wi-Fi and "g" on any other network state.
            if (wrapper.downloadPath.startsWith(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())) {
                NetworkType networkState;
                networkState = NetworkUtil.getNetworkState();
                StatManager.getInstance().recordEvent("downtosystem", "all_xzaz", networkState.equals(NetworkType.WIFI) ? "w" : "g");
            }
            saveDownloadRecords(wrapper, addQueue);

            notifyCallback(true, callback, wrapper);

            // submit game info once the download has been started
            ThreadPools.execute(new GameInfoSubmitTask(wrapper));
        } catch (Exception e) {
            Logger.error(e);

            notifyCallback(false, callback, wrapper);

            ToastUtil.showToast("启动下载任务失败.");
            StatManager.getInstance().recordStatKey("btn_down_error`" + wrapper.toString() + "`" + e.getMessage() + "`");
        }
    }

    /**
     * A null callback is allowed and ignored.
     */
    private static void notifyCallback(boolean success, DownloadCallback callback, DownLoadItemDataWrapper wrapper) {
        if (callback != null) {
            if (success) {
                callback.onDownloadSucceeded(wrapper);
            } else {
                callback.onDownloadFailed(wrapper);
            }
        }
    }

    /**
     * Clears every item's path, then either waits on the path prompt through ListCallbackAction or
     * dispatches at once. A null list skips the clearing.
     */
    public static void startMultiDownload(List<DownLoadItemDataWrapper> dataWrappers,
                                          Activity activity,
                                          DownloadCallback dOnloadCallback) {
        if (dataWrappers != null) {
            for (DownLoadItemDataWrapper wrapper : dataWrappers) {

                wrapper.downloadPath = "";
            }
        }
        final DownloadFlagSet downloadFlagSet = new DownloadFlagSet();
        if (DownloadSettingsManager.getInstance().needsRootDirSetup()) {
            showDownloadPathDialog(new ListCallbackAction(dataWrappers, activity, dOnloadCallback, downloadFlagSet));
        } else {
            dispatchMultiDownload(dataWrappers, activity, dOnloadCallback, downloadFlagSet);
        }
    }

    private static void dispatchMultiDownload(List<DownLoadItemDataWrapper> dataWrappers,
                                              Activity activity,
                                              DownloadCallback dOnloadCallback,
                                              DownloadFlagSet downloadFlagSet) {
        // Null or empty input returns before any stat is reported.
        if (dataWrappers == null || dataWrappers.size() == 0) {
            return;
        }
        // 统计
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserAction", "AddMultiDownload");
        DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, params);

        // Each item without a path gets the configured download directory.
        for (DownLoadItemDataWrapper wrapper : dataWrappers) {
            if (TextUtils.isEmpty(wrapper.downloadPath)) {
                wrapper.downloadPath = AdManager.getDownloadDir(BrivoViaClientApplication.getInstance());
            }
        }
        // The first item stands in for the batch as the single-item argument of
        // BatchStorageDownloadAction, which also receives the full list.
        new BatchStorageDownloadAction(activity, dOnloadCallback, dataWrappers.get(0), downloadFlagSet, dataWrappers, dOnloadCallback, activity, downloadFlagSet, dataWrappers.get(0)).checkDownload();
    }

    /**
     * Decides whether a stored download can resume and reports one ResumeCheckResult through the
     * adapter. It reports the first failing check, in this order: network, storage presence,
     * destination path, storage kind, free space, Wi-Fi. A missing record reports nothing.
     */
    public static void checkDownloadAvailability(int gameId, String pkgName) {
        DownloadDatabase db = SingletonRegistry.getInstance(DownloadDatabase.class);

        DownloadRecord aRecord = db.getRecord(gameId, pkgName);
        if (aRecord != null) {
            // Bytes still to fetch cover the main file plus any packet file. Example: a 100 MB
            // file with 40 MB done and a 50 MB packet with 20 MB done need 60 + 30 = 90 MB.
            long requiredBytes = aRecord.fileLength - aRecord.downloadedBytes;
            DownloadRecord bRecord = db.getPacketRecord(gameId, pkgName);
            if (bRecord != null) {
                requiredBytes += bRecord.fileLength - bRecord.downloadedBytes;
            }

            DownloadRecordTask availabilityAccesor = new RecordStatusAction(requiredBytes, aRecord, gameId, pkgName);

            final long requiredBytesFinal = availabilityAccesor.requiredBytes;
            final DownloadRecord recordFinal = availabilityAccesor.record;

            final ResumeCheckCallback callbackWrapper = new ResumeCheckCallbackAdapter(availabilityAccesor);
            final NetworkType networkState = NetworkUtil.getNetworkState();

            // Network is checked first, so a missing connection is reported even when storage is
            // also missing.
            if (networkState == NetworkType.UNAVAILABLE) {
                // 当前网络连接不可用
                callbackWrapper.onCheckResult(ResumeCheckResult.NETWORK_ERROR);
                return;
            }

            StorageInfo hostConfigData = StorageHelper.getStorageInfo(BrivoViaClientApplication.getInstance());

            if (hostConfigData.urls.size() == 0 && hostConfigData.labels.size() == 0) {
                // 手机没有找到存储卡
                callbackWrapper.onCheckResult(ResumeCheckResult.STORAGE_NOT_FOUND);
                return;
            }

            if (TextUtils.isEmpty(recordFinal.appDestPath)) {
                // 下载目录错误，非法目录
                callbackWrapper.onCheckResult(ResumeCheckResult.DOWNLOAD_INFO_ERROR);
                return;
            }

            // A path not on the allowed storage counts as external. That choice picks the path
            // used for the space check below: urls.get(0) for internal storage and labels.get(0)
            // for external storage.
            final boolean isExternalStorage = !AdManager.isPathOnAllowedStorage(hostConfigData, recordFinal.appDestPath);
            // 无主存储空间
            if (!isExternalStorage && !AdManager.hasInternalStorage(hostConfigData)) {
                callbackWrapper.onCheckResult(ResumeCheckResult.STORAGE_NOT_AVAILABLE);
                return;
            }
            // 无外部存储空间
            if (isExternalStorage && !AdManager.hasExternalStorage(hostConfigData)) {
                callbackWrapper.onCheckResult(ResumeCheckResult.STORAGE_EXISTS_NOT_AVAILABLE);
                return;
            }

            if (!isExternalStorage && !ToastUtil.hasEnoughSpace(hostConfigData.urls.get(0), requiredBytesFinal)) {
                // SD 卡空间不足
                callbackWrapper.onCheckResult(ResumeCheckResult.SPACE_NOT_ENOUGH);
                return;
            }
            if (isExternalStorage && !ToastUtil.hasEnoughSpace(hostConfigData.labels.get(0), requiredBytesFinal)) {
                // 外部 SD 卡空间不足
                callbackWrapper.onCheckResult(ResumeCheckResult.SPACE_NOT_ENOUGH);
                return;
            }

            // Wi-Fi is checked last, so NOT_WIFI means every storage check passed.
            if (networkState != NetworkType.WIFI) {
                // 当前网络不是 wifi
                callbackWrapper.onCheckResult(ResumeCheckResult.NOT_WIFI);
                return;
            }

            // 正常下载环境
            callbackWrapper.onCheckResult(ResumeCheckResult.ALLOWED);
        }
    }

    /**
     * In the main process the request goes over IPC to DownloadExecutor; in any other process the
     * running DownloadService is called directly. If no service instance exists, the service is
     * started with an intent that carries none of these arguments.
     */
    public static void stopDownload(final int gameId, final String pkgName, boolean shouldCallbackJS) {
        Context context = BrivoViaClientApplication.getInstance();
        if (ProcessChecker.getInstance().isMainProcess()) {
            Bundle bundle = new Bundle();
            bundle.putInt("game_id", gameId);
            bundle.putString("pkg_name", pkgName);
            bundle.putBoolean("should_callback_js", shouldCallbackJS);
            bundle.putBoolean("download_error", false);
            bundle.putString("json_object", "{}");
            bundle.putInt("cmd", 1);
            IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.stopDownloadTask(gameId, pkgName, false);
            } else {
                context.startService(new Intent(context, DownloadService.class));
            }
        }
    }

    /**
     * Same routing as stopDownload; the two flags are passed through to stopAllTasks.
     */
    public static void stopDownloads(boolean cancelNotify, boolean autoStop) {
        Context context = BrivoViaClientApplication.getInstance();
        if (ProcessChecker.getInstance().isMainProcess()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("cancel_notify", cancelNotify);
            bundle.putBoolean("auto_stop", autoStop);
            bundle.putInt("cmd", 2);
            IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.stopAllTasks(cancelNotify, autoStop);
            } else {
                context.startService(new Intent(context, DownloadService.class));
            }
        }
    }

    /**
     * Same routing as stopDownload; outside the main process the service restores its tasks.
     */
    public static void resumeAllDownloads() {
        Context context = BrivoViaClientApplication.getInstance();
        if (ProcessChecker.getInstance().isMainProcess()) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 5);
            IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.restoreTasks();
            } else {
                context.startService(new Intent(context, DownloadService.class));
            }
        }
    }

    /**
     * Does nothing for a null or empty record list. App-type records go to the main table and
     * broadcast a new-task notification whether or not the save succeeded; other types go to the
     * packet table with a stat key. Every record is then sent to the executor, with add_queue set
     * to the caller's flag only when its save succeeded and false otherwise.
     */
    private static void saveDownloadRecords(DownLoadItemDataWrapper dataWrapper, boolean addQueue) {
        List<DownloadRecord> records = dataWrapper.createDownloadRecordList();
        if (records != null && records.size() > 0) {
            for (DownloadRecord downloadRecord : records) {
                DownloadDatabase downloadDatabase = SingletonRegistry.getInstance(DownloadDatabase.class);
                boolean result;
                if (downloadRecord.type == DownloadRecord.APP_TYPE) {
                    result = downloadDatabase.saveRecord(downloadRecord);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("download_record", downloadRecord);
                    Notification notify = Notification.obtain("base_biz_download_event_new_download_task", bundle);
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(notify);
                } else {
                    result = downloadDatabase.savePacketRecord(downloadRecord);
                    StatManager.getInstance().recordStatKey("btn_downdp`a`" + downloadRecord.gameId + "`" + downloadRecord.id);
                }
                if (result) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parcelable_val", downloadRecord);
                    bundle.putBoolean("add_queue", addQueue);
                    bundle.putInt("cmd", 0);
                    IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("parcelable_val", downloadRecord);
                    bundle.putBoolean("add_queue", false);
                    bundle.putInt("cmd", 0);
                    IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
                }
            }
            // When stat info is a JSON array, the button name comes from the first object's
            // "action"; a JSONObject or missing stat info keeps "btn_down".
            String btnName = "btn_down";
            Object statInfoObject = dataWrapper.getStatInfo();
            if (statInfoObject != null && statInfoObject instanceof JSONArray) {
                JSONArray array = (JSONArray) statInfoObject;
                JSONObject object = array.optJSONObject(0);
                if (object != null) {
                    btnName = object.optString("action", "btn_down");
                }
            }
            BackgroundExecutor.execute(new ObjectStatTask(btnName, "ad_down", statInfoObject));
        }
    }

    public static boolean hasActiveDownloads() {
        int[] arrayOfInt = {0, 1, 8, 7, 9, 4};
        return hasTasksInStates(arrayOfInt);
    }

    public static boolean hasTasksInStates(int[] states) {
        return SingletonRegistry.getInstance(DownloadDatabase.class).hasRecordsInStates(states);
    }

    public static JSONObject getDownloadSummary() {
        return SingletonRegistry.getInstance(DownloadDatabase.class).getDownloadProgressSummary();
    }

    public static void deleteDownloadRecord(DownloadRecord record, boolean deleteFiles) {
        new DownloadRecordDeleteTask(record, deleteFiles).execute();
    }

    public static void deleteDownloadRecords(List<DownloadRecord> records, boolean deleteFiles) {
        new DownloadRecordsDeleteTask(records, deleteFiles).execute();
    }

    /**
     * Returns true only when the wrapper is marked old and an activity exists, after posting the
     * prompt to the main thread. Without an activity, or if anything throws, it returns false and
     * the caller goes on with the normal download.
     */
    private static boolean showOldApkDialog(DownLoadItemDataWrapper downLoadItemDataWrapper, boolean addQueue, DownloadCallback dOnloadCallback, Activity activity) {
        boolean shown = false;
        try {
            if (downLoadItemDataWrapper.isOld()) {
                if (activity == null) {
                    shown = false;
                } else {
                    // The activity is passed both as the dialog's context and as the activity used
                    // for the retry.
                    ThreadPools.postToMain(new OldVersionDialogTask(downLoadItemDataWrapper, activity, addQueue, dOnloadCallback, activity));
                    return true;
                }
            }
        } catch (Exception exception) {
        }
        return shown;
    }

    /**
     * The prompt is built on the main thread by DownloadPathDialogTask, which shows it on the
     * current activity.
     */
    private static void showDownloadPathDialog(DownloadSettingsManager.Callback downLoad) {
        ThreadPools.postToMain(new DownloadPathDialogTask(downLoad));
    }

    /**
     * Same routing as stopDownload; outside the main process the service starts the task for this
     * game and package.
     */
    public static void resumeDownload(int gameId, String pkgName) {
        Context context = BrivoViaClientApplication.getInstance();
        if (ProcessChecker.getInstance().isMainProcess()) {
            Bundle bundle = new Bundle();
            bundle.putInt("game_id", gameId);
            bundle.putString("pkg_name", pkgName);
            bundle.putString("json_object", "{}");
            bundle.putInt("cmd", 4);
            IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.startDownloadTask(gameId, pkgName);
            } else {
                context.startService(new Intent(context, DownloadService.class));
            }
        }
    }

    /**
     * Same routing as stopDownload; outside the main process the service's pauseTask is called
     * with the record.
     */
    static void deleteDownloadTask(DownloadRecord record) {
        Context context = BrivoViaClientApplication.getInstance();
        if (ProcessChecker.getInstance().isMainProcess()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_val", record);
            bundle.putInt("cmd", 3);
            IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
        } else {
            if (DownloadService.instance != null) {
                DownloadService.instance.pauseTask(record);
            } else {
                context.startService(new Intent(context, DownloadService.class));
            }
        }
    }
}
